#!/bin/sh
# Puts the AARs' classes in target/classes; makes R and target/app.ap_ with aapt v1.
set -e
cd target
rm -rf aar gen && mkdir -p aar gen classes
for a in dependency/*.aar; do
  d=aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] || continue
  find "$d/res" -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g; s/"@id\//"@+id\//g; s/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt p -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${P#:}" -J gen -F app.ap_
javac -nowarn -d classes $(find gen -name '*.java')
