#!/usr/bin/env bash
# Starts the services openapi-service needs (see README.md); safe to run again.
set -eu
cd "$(dirname "$0")/.."
dir=/opt/openapi-services
up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
wait_for() { for _ in $(seq 120); do eval "$2" && return; sleep 1; done; echo "$1 did not start"; exit 1; }

if ! command -v mariadbd >/dev/null; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -yq mariadb-server
fi
up 3306 || service mariadb start
wait_for MariaDB "up 3306"
mariadb -e "CREATE DATABASE IF NOT EXISTS openapi; CREATE USER IF NOT EXISTS 'openapi'@'localhost' IDENTIFIED BY 'openapi';
  GRANT ALL ON openapi.* TO 'openapi'@'localhost';"

if [ ! -d "$dir/hbase/lib" ]; then
  mkdir -p "$dir/hbase/conf"
  cat > "$dir/hbase/pom.xml" <<POM
<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>hbase</artifactId><version>1</version>
<dependencies><dependency><groupId>org.apache.hbase</groupId><artifactId>hbase-server</artifactId><version>2.6.4-hadoop3</version></dependency></dependencies></project>
POM
  mvn -q -B -f "$dir/hbase/pom.xml" dependency:copy-dependencies -DincludeScope=runtime -DoutputDirectory="$dir/hbase/lib"
fi
if ! up 2181; then
  cat > "$dir/hbase/conf/hbase-site.xml" <<XML
<configuration>
<property><name>hbase.rootdir</name><value>file://$dir/hbase/data</value></property>
<property><name>hbase.zookeeper.property.dataDir</name><value>$dir/hbase/zk</value></property>
<property><name>hbase.master.info.port</name><value>-1</value></property>
<property><name>hbase.regionserver.info.port</name><value>-1</value></property>
<property><name>hbase.unsafe.stream.capability.enforce</name><value>false</value></property>
</configuration>
XML
  printf '%s\n' log4j.rootLogger=INFO,c log4j.appender.c=org.apache.log4j.ConsoleAppender \
    log4j.appender.c.layout=org.apache.log4j.PatternLayout 'log4j.appender.c.layout.ConversionPattern=%d %p %c: %m%n' \
    > "$dir/hbase/conf/log4j.properties"
  opens=""
  for p in lang nio sun.nio.ch lang.reflect util.concurrent io util; do
    [ "$p" = sun.nio.ch ] || p=java.$p
    opens="$opens --add-opens java.base/$p=ALL-UNNAMED"
  done
  (cd "$dir/hbase" && nohup java $opens --add-exports java.base/jdk.internal.misc=ALL-UNNAMED -cp "conf:lib/*" \
    org.apache.hadoop.hbase.master.HMaster start > hbase.log 2>&1 &)
fi
wait_for HBase "grep -q 'Master has completed initialization' $dir/hbase/hbase.log"

if [ ! -f "$dir/s3proxy.jar" ]; then
  mvn -q -B dependency:copy -Dartifact=org.gaul:s3proxy:2.6.0:jar:jar-with-dependencies \
    -DoutputDirectory="$dir" -Dmdep.stripVersion=true -Dmdep.stripClassifier=true
fi
if ! up 9000; then
  mkdir -p "$dir/s3"
  cat > "$dir/s3proxy.conf" <<CONF
s3proxy.endpoint=http://127.0.0.1:9000
s3proxy.authorization=aws-v2-or-v4
s3proxy.identity=openapi
s3proxy.credential=openapi-secret
jclouds.provider=filesystem
jclouds.filesystem.basedir=$dir/s3
CONF
  nohup java -jar "$dir/s3proxy.jar" --properties "$dir/s3proxy.conf" > "$dir/s3proxy.log" 2>&1 &
fi
wait_for S3Proxy "up 9000"

up 8090 || nohup java stubs/TerminalInfoServer.java 8090 stubs/terminals.jsonl > "$dir/terminal.log" 2>&1 &
wait_for terminal-info "up 8090"
