#!/usr/bin/env bash
# The phone's part under Robolectric, started from the shell: builds the app, starts the server stand-in on
# 127.0.0.1:${PORT:-8080} (its log, with the OTPs it sends, goes to standard error), runs the app on the device
# (device.Device: one action a line from standard input, each screen to standard output) and stops the server at the end.
set -euo pipefail
root=$(cd "$(dirname "$0")/../.." && pwd)
port=${PORT:-8080}
cd "$root"
# Maven gets no standard input: its exec plugin would pass the actions meant for the device to the build script
mvn -B -ntp -q test-compile < /dev/null >&2
cpfile=target/device-classpath.txt
if [ ! "$cpfile" -nt pom.xml ]; then
  mvn -B -ntp -q dependency:build-classpath -Dmdep.outputFile="$cpfile" -Dmdep.includeScope=test < /dev/null >&2
fi
cp="$root/target/test-classes:$root/target/classes:$(cat "$cpfile")"
repo=$(tr ':' '\n' < "$cpfile" | grep -m1 '/junit/junit/' | sed 's#/junit/junit/.*##')

log=$(mktemp)
java -cp "$cp" server.Server "$port" < /dev/null > >(tee "$log" >&2) 2>&1 &
server=$!
trap 'kill "$server" 2>/dev/null || true; rm -f "$log"' EXIT
for _ in $(seq 150); do
  grep -q "server: listening" "$log" && break
  kill -0 "$server" 2>/dev/null || { echo "start: the server did not start" >&2; exit 1; }
  sleep 0.2
done
grep -q "server: listening" "$log" || { echo "start: the server is not listening after 30 s" >&2; exit 1; }

java -cp "$cp" -Dserver.url="http://127.0.0.1:$port/" -Drobolectric.usePreinstrumentedJars=false \
  -Dmaven.repo.local="$repo" device.Device
