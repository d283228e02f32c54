#!/usr/bin/env bash
# Starts everything on this machine: readies it (scripts/setup.sh), builds when the service jar is
# missing, starts the stand-ins in the background (scripts/stubs.sh), then runs the service on
# port 4200 in the foreground, from 002_dashMon (its working directory holds stopchromeprocess.sh).
set -euo pipefail
cd "$(dirname "$0")"
bash scripts/setup.sh
[ -f 002_dashMon/target/dashMon-1.0.0.jar ] || mvn -q -B install -DskipTests
bash scripts/stubs.sh
cd 002_dashMon
exec java -jar target/dashMon-1.0.0.jar
