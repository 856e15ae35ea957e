#!/bin/sh
# Starts the server stand-in (stubs/server) on its own: compiles its sources with javac into
# target/standin/classes and runs standin.server.StandIn on 127.0.0.1:443 (run as root, or set
# -Dstandin.port for a test of the stand-in alone). Needs the libraries in the local Maven repository
# (a build of the project fetches them). A client JVM reaches it with:
#   -Djdk.net.hosts.file=stubs/server/hosts
#   -Djavax.net.ssl.trustStore=target/standin/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
set -e
cd "$(dirname "$0")/../.."
M2="${M2_REPO:-$HOME/.m2/repository}"
CP="$M2/com/google/code/gson/gson/2.11.0/gson-2.11.0.jar"
CP="$CP:$M2/io/github/centrifugal/centrifuge-java/0.4.1/centrifuge-java-0.4.1.jar"
CP="$CP:$M2/com/google/protobuf/protobuf-javalite/3.25.5/protobuf-javalite-3.25.5.jar"
mkdir -p target/standin/classes
javac -nowarn -d target/standin/classes -cp "$CP" stubs/server/standin/server/*.java
exec java -cp "target/standin/classes:$CP" "$@" standin.server.StandIn
