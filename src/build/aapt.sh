#!/bin/bash
# Run by Maven (generate-sources) after copy-dependencies put every AAR in target/aar.
# 1) unpack each AAR, merge its classes.jar (+libs/*.jar) into target/classes
# 2) aapt v1: link app res + all AAR res -> target/res.ap_, R.java of every package -> target/r
# 3) compile the AAR packages' R.java into target/classes (app R.java is committed)
# 4) write Robolectric's test_config.properties
set -e
FW=${1:-/usr/share/android-framework-res/framework-res.apk}
T=$PWD/target; mkdir -p $T/r $T/assets $T/classes $T/test-classes/com/android/tools
S=(); P=()
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d "$d/res" ] || continue
  S+=(-S "$d/res")
  # aapt2-only syntax -> aapt v1: <id name=.../>, format= on redeclared android: attrs
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E -e 's/<id name=/<item type="id" name=/g' -e 's/<attr name="android:lStar"/<attr format="float" name="android_lStar"/' \
    -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' -e 's/<attr (name="android:[^"]*") format="[^"]*"/<attr \1/g' {} +
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && P+=("$p")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I "$FW" --extra-packages "$(IFS=:; echo "${P[*]}")" -J $T/r -F $T/res.ap_
# the committed com/dh/cameralib/R.java must hold the numbers aapt gave
python3 - $T/r/com/dh/cameralib/R.java src/main/java/com/dh/cameralib/R.java <<'EOP'
import re, sys
def ids(f):
    out, t = {}, None
    for l in open(f):
        m = re.search(r"class (\w+) *\{", l)
        t = m.group(1) if m else t
        m = re.search(r"int (\w+) *= *(0x[0-9a-f]+|\d+);", l)
        if m:
            out[t, m.group(1)] = int(m.group(2), 0)
    return out
made, kept = ids(sys.argv[1]), ids(sys.argv[2])
bad = [k for k in kept if made.get(k) != kept[k]]
if bad:
    sys.exit("R.java differs from the resources apk: %s" % bad)
EOP
find $T/r -name R.java ! -path '*/com/dh/cameralib/R.java' > $T/r/files.txt
javac -nowarn -encoding UTF-8 --release 8 -d $T/classes @$T/r/files.txt
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$T/res.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=com.dh.cameralib
EOP
