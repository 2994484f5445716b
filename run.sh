#!/bin/sh
# Builds Kites and starts it in MicroEmulator's window with Kites.jad, with the leaderboard
# stand-in from stubs/ beside it on the port Kites.jad names.
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java stubs/LeaderboardServer.java 8090 &
trap 'kill $!' EXIT
java -cp "$(cat target/classpath.txt):target/classes" org.microemu.app.Main \
	--device org/microemu/device/large/device.xml main.KitesMIDlet --propertiesjad Kites.jad
