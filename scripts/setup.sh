#!/usr/bin/env bash
# Readies this machine (Debian, as root) for the service: installs what is missing of Java 17,
# Maven, Chromium and chromedriver, lays the files of 002_dashMon/home/ under /home (a
# /home/dashmon.properties already there is kept, since the service writes into it), links
# /home/bin/chromedriver and creates /home/Downloads/.
set -euo pipefail
cd "$(dirname "$0")/.."

missing=()
command -v javac >/dev/null || missing+=(openjdk-17-jdk-headless)
command -v mvn >/dev/null || missing+=(maven)
command -v chromium >/dev/null || missing+=(chromium)
command -v chromedriver >/dev/null || missing+=(chromium-driver)
if [ ${#missing[@]} -gt 0 ]; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q "${missing[@]}"
fi

mkdir -p /home/bin /home/Downloads
for file in 002_dashMon/home/*; do
	[ "$file" = 002_dashMon/home/dashmon.properties ] && [ -e /home/dashmon.properties ] && continue
	cp "$file" /home/
done
ln -sf "$(command -v chromedriver)" /home/bin/chromedriver
