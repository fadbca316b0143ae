#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/<scope>/,
# puts their classes on the class path (target/classes or target/test-classes),
# and compiles all resources with aapt into target/resources.ap_ + R.java.
set -eu
T=target
FW=/usr/share/android-framework-res/framework-res.apk
RES="-S src/main/res"
PKGS=""
SEEN=""
rm -rf "$T/aar-x"
for f in "$T"/aar/*/*.aar; do
  [ -f "$f" ] || continue
  scope=$(basename "$(dirname "$f")")
  d="$T/aar-x/$scope/$(basename "$f" .aar)"
  mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  if [ "$scope" = test ]; then cls="$T/test-classes"; else cls="$T/classes"; fi
  mkdir -p "$cls"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$cls"
  done
  [ "$scope" = test ] && continue
  if [ -d "$d/res" ]; then
    # androidx.* twins of support libraries ship byte-identical res/: pass each content once
    # (aapt rejects enum/flag attrs defined twice: "already defined with incompatible format")
    h=$(cd "$d/res" && { find . -type f | LC_ALL=C sort; find . -type f | LC_ALL=C sort | xargs cat; } | cksum | tr ' ' _)
    case " $SEEN " in *" $h "*) ;; *) SEEN="$SEEN $h"; RES="$RES -S $d/res" ;; esac
  fi
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then  # library code may read its own R
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    PKGS="$PKGS${PKGS:+:}$p"
  fi
done
mkdir -p "$T/generated-sources/r"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  ${PKGS:+--extra-packages "$PKGS"}
