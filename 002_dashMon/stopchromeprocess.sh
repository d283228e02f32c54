#!/bin/bash
# Stops the chromedriver and Chromium processes of the service that runs this script: only the
# descendants of its parent process (the service), never processes found by name across the machine.
for stat in /proc/[0-9]*/stat; do
	read -r line < "$stat" 2>/dev/null || continue
	name=${line#*(}; name=${name%%)*}
	set -- ${line##*) }
	pid=${stat#/proc/}; echo "${pid%/stat} $2 ${name// /_}"
done | awk -v root="$PPID" -v self="$$" '
	{ parent[$1] = $2; name[$1] = $3 }
	END {
		for (p in parent) {
			a = parent[p]
			while (a in parent && a != root) a = parent[a]
			if (a == root && p != self && name[p] ~ /^(chromedriver|chrom)/) print p
		}
	}' | while read -r pid; do
	kill "$pid" 2>/dev/null && echo "Stopped process $pid"
done
exit 0
