#!/bin/bash
# Packs the app's resources into target/hisab.ap_ with R.java's ids. $1: the android-all jar
# to link against; $2: androidx.test:monitor's AAR, whose classes.jar the tests need.
set -e
gen=target/generated-res
rm -rf $gen && mkdir -p $gen/raw $gen/drawable $gen/values target/monitor
npm ci --legacy-peer-deps
# Copies an npm file under its resource name: lower case, / to _, other characters dropped.
put() {
  cp "$2" "$gen/$1/$(echo "${2%.*}" | tr A-Z/ a-z_ | tr -cd a-z0-9_).${2##*.}"
}
for f in node_modules/@expo/vector-icons/build/vendor/react-native-vector-icons/Fonts/*.ttf node_modules/@expo-google-fonts/hind-siliguri/*/*.ttf; do
  put raw "$f"
done
for f in node_modules/@react-navigation/elements/lib/module/assets/*icon{,-mask}.png; do
  put drawable "$f"
done
awk 'BEGIN { print "<resources>" } END { print "</resources>" }
  /final class [a-z]+ / { type = $5 }
  / int .*=0x/ { split($4, f, "[=;]"); if (type == "style") gsub("_", ".", f[1])
    print "<public type=\"" type "\" name=\"" f[1] "\" id=\"" f[2] "\"/>" }' src/main/java/com/dratenia/hisab/R.java > $gen/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S $gen --auto-add-overlay -I "$1" -F target/hisab.ap_
cd target/monitor && jar xf "$2" classes.jar
