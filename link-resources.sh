#!/bin/sh
# Run by Maven before compiling: unpacks the classes of the AndroidX AARs (copied to target/aars, the test-only
# ones to target/test-aars) onto the class path, then links src/main/res and the AARs' resources with Debian's
# aapt into the R classes (target/generated-sources/r) and target/resources.ap_, which Robolectric loads.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r

res=""
pkgs=""
for a in $T/aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $T/classes
    done
    if [ -d "$d/res" ]; then
        # aapt v1 rejects the shorthand <id name="x"/>.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' {} +
        res="$res -S $d/res"
    fi
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done

for a in $T/test-aars/*.aar; do
    [ -f "$T/aars/$(basename "$a")" ] && continue
    d=$T/aar/test-$(basename "$a" .aar)
    unzip -qo "$a" classes.jar -d "$d"
    unzip -qo "$d/classes.jar" -d $T/test-classes
done

aapt package -f -m --auto-add-overlay -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ \
    -M src/main/AndroidManifest.xml -S src/main/res $res --extra-packages "$(echo "$pkgs" | cut -c2-)"
