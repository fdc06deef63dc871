#!/usr/bin/env bash
# Stand-in support: makes the local stub server's key pair and a trust store holding its
# certificate with the JDK's keytool, once per build directory.
set -e
dir=target
[ -f "$dir/stub-truststore.p12" ] && exit 0
mkdir -p "$dir"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server \
    -ext SAN=dns:api.bilibili.com,dns:config-server.example,ip:127.0.0.1 \
    -keystore "$dir/stub-server.p12" -storetype PKCS12 -storepass stubpass -keypass stubpass
keytool -exportcert -alias stub -keystore "$dir/stub-server.p12" -storepass stubpass -file "$dir/stub.cer"
keytool -importcert -noprompt -alias stub -file "$dir/stub.cer" \
    -keystore "$dir/stub-truststore.p12" -storetype PKCS12 -storepass stubpass
