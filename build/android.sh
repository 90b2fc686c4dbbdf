#!/usr/bin/env bash
# Run by Maven at generate-sources. Unpacks the AARs that maven-dependency-plugin listed, puts their
# classes on the class path (main ones in target/classes, test-only ones in target/test-classes) and
# makes R and the resource table with Debian's aapt from the app's manifest, res, assets and the AARs' res.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
PKG=uk.co.galdedex.mytriumph
main=$(tr ':' '\n' < $T/aar/main.classpath)
testonly=$(tr ':' '\n' < $T/aar/test.classpath | grep -vxF -f <(echo "$main") || true)

# 1. Unpack each AAR once (again when the list changes).
if [ "$(cat $T/aar/unpacked 2>/dev/null)" != "$main $testonly" ]; then
  mkdir -p $T/classes $T/test-classes
  for aar in $main $testonly; do
    dir=$T/aar/$(basename "$aar" .aar)
    rm -rf "$dir"; unzip -q -o "$aar" -d "$dir"
    out=$T/classes; echo "$testonly" | grep -qxF "$aar" && out=$T/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d $out 2>/dev/null
    done
    # aapt (v1) does not read some newer resource syntax: patch the unpacked copy.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[A-Za-z_]*")\s+format="[^"]*"#\1#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  done
  echo "$main $testonly" > $T/aar/unpacked
  rm -f $T/aapt/resources.ap_
fi

# 2. R classes and the resource table, when the manifest, res or assets changed.
ap=$T/aapt/resources.ap_
if [ ! -f $ap ] || [ -n "$(find src/main/AndroidManifest.xml src/main/res src/main/assets -newer $ap 2>/dev/null | head -1)" ]; then
  args=(-S src/main/res); extra=()
  for aar in $main; do
    dir=$T/aar/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      extra+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
  [ -d src/main/assets ] && args+=(-A src/main/assets)
  gen=$T/generated-sources/aapt
  rm -rf $gen; mkdir -p $gen $T/aapt
  aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -I $FW "${args[@]}" \
    --custom-package $PKG --extra-packages "$(IFS=:; echo "${extra[*]}")" -J $gen -F $ap
  # The app's R holds every id; each library's R becomes a set of subclasses of it (quicker to compile).
  appR=$gen/${PKG//.//}/R.java
  sed -i 's/public static final class /public static class /' "$appR"
  for r in $(find $gen -name R.java); do
    [ "$r" = "$appR" ] && continue
    pkg=$(sed -n -E 's/^package ([^;]*);/\1/p' "$r")
    { echo "package $pkg;"; echo "public final class R {"
      sed -n -E "s/^\s*public static final class ([A-Za-z_]+) \{/  public static final class \1 extends $PKG.R.\1 {}/p" "$r"
      echo "}"; } > "$r.new"
    mv "$r.new" "$r"
  done
fi
