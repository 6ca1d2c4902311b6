#!/usr/bin/env bash
# Starts the app: builds it, runs the backend stand-in (stubs/server) on a loopback port, launches
# LoginActivity under Robolectric, signs in with the phone number and password given and prints
# what MainActivity shows.   Usage: bash start.sh 13800000001 123456
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
rm -f target/server.out
java -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.beldera.server.Server > target/server.out &
server=$!
trap 'kill $server' EXIT
until [ -s target/server.out ]; do sleep 0.2; done
mvn -q -B surefire:test -Dtest=Start -Dbeldera.server="$(head -n 1 target/server.out)" -Dphone="$1" -Dpassword="$2"
