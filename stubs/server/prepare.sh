#!/usr/bin/env bash
# Readies the stub server (stubs/server/Server.java) under target/stub-server: a copy of the files it
# serves (tests may change the copy), a key whose certificate names every stubbed host, a trust store
# holding that certificate, and a hosts file that points those names at this machine.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
out="$here/../../target/stub-server"
mkdir -p "$out"
rm -rf "$out/files"
cp -r "$here/files" "$out/files"
hosts=$(ls "$here/files")
{ for h in $hosts localhost; do echo "127.0.0.1 $h"; done; } > "$out/hosts"
[ -f "$out/truststore.p12" ] && [ "$(cat "$out/names" 2>/dev/null)" = "$hosts" ] && exit 0
rm -f "$out/server.p12" "$out/truststore.p12" "$out/stub.crt"
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub server" \
  -ext "SAN=${san%,}" -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias stub -keystore "$out/server.p12" -storepass changeit -file "$out/stub.crt"
keytool -importcert -noprompt -alias stub -file "$out/stub.crt" -keystore "$out/truststore.p12" \
  -storetype PKCS12 -storepass changeit
echo "$hosts" > "$out/names"
