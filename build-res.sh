#!/bin/bash
# Unpacks the AARs, puts their classes on the class path and compiles all resources with Debian's aapt.
set -e
t=target; rm -rf $t/aar-x; mkdir -p $t/aar-x $t/classes $t/generated-sources/r
S=(-S src/main/res); pk=()
for a in $t/aar/*.aar; do
  n=$(basename $a .aar); d=$t/aar-x/$n; mkdir -p $d; (cd $d && unzip -qo ../../aar/$n.aar)
  [ -f $d/classes.jar ] && (cd $t/classes && unzip -qqo ../aar-x/$n/classes.jar -x 'META-INF/*' || [ $? -eq 11 ])
  case $n in androidx.*) continue;; esac
  [ -d $d/res ] && [ -n "$(ls $d/res)" ] && S+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && [ -d $d/res ] && pk+=($p)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages $(IFS=:; echo "${pk[*]}")
mkdir -p $t/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.synelix.lovestar\n' "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
