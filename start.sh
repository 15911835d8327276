#!/bin/sh
# Opens the game in MicroEmulator's window, building it first if the sources changed,
# with the local score server (stubs/ScoreServer.java) on loopback port 8040, as the JAD names it.
cd "$(dirname "$0")" || exit 1
if [ ! -f target/ValentinesDayInParis.jad ] || [ -n "$(find pom.xml src stubs -newer target/ValentinesDayInParis.jad)" ]; then
	mvn -B -q package -DskipTests || exit 1
fi
java -cp target/ValentinesDayInParis-stubs.jar ScoreServer 8040 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
trap 'exit 1' INT TERM
java -cp target/microemulator.jar:target/ValentinesDayInParis-stubs.jar org.microemu.app.Main \
	--appclassloader relaxed target/ValentinesDayInParis.jad
