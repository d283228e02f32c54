#!/usr/bin/env bash
# Starts the stand-ins of stubs/ in the background (config database 27017, product server 80,
# AI chat service 3000) and waits until each port answers. Log: stubs/target/stubs.log;
# stop them with: kill "$(cat stubs/target/stubs.pid)"
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f stubs/target/classes/stubs/Stubs.class ] || mvn -q -B install -DskipTests
mvn -q -B -f stubs/pom.xml dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
nohup java -cp "stubs/target/classes:$(cat stubs/target/classpath.txt)" stubs.Stubs > stubs/target/stubs.log 2>&1 &
echo $! > stubs/target/stubs.pid
for port in 27017 80 3000; do
	for _ in $(seq 60); do
		(echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null && continue 2
		sleep 1
	done
	echo "stand-in on port $port did not start; see stubs/target/stubs.log" >&2
	exit 1
done
