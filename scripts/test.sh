#!/usr/bin/env bash
# Builds everything and runs all tests. The 002_dashMon tests start the stand-ins and the service
# in their own JVM, so nothing may listen on ports 80, 3000, 4200 or 27017 before.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/setup.sh
mvn -B test
