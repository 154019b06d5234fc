#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): Android pieces Maven has no plugin for here.

1. Mirrors src/main/java and stubs/ into target/src-build, leaving out the files the pom's exclude list names.
2. Unpacks each AAR that copy-dependencies put in target/aars: its classes into target/classes,
   its res/ rewritten into a form Debian's aapt 1 reads (see ../shared/ANDROID-BUILD.md).
3. Links the app's res/ with every library's through aapt: R.java for the app and each library
   package into target/generated-sources/r, the resource table into target/resources.apk.
4. Writes the test_config.properties through which Robolectric finds those resources.
usage: android-build.py "<exclude globs>"
"""
import fnmatch, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.abspath(__file__))
T = os.path.join(ROOT, "target")
SRC = os.path.join(ROOT, "src/main/java")
STUBS = os.path.join(ROOT, "stubs")  # stand-ins for outside code (see README)
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
EXTRA_APP_PACKAGES = ["com.motorola.tools.myui", "com.motorola.myui", "com.motorola.plugins"]


def mirror_sources(excludes):
    out = os.path.join(T, "src-build")
    shutil.rmtree(out, ignore_errors=True)
    for d, _, files in [w for top in (SRC, STUBS) for w in os.walk(top)]:
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), STUBS if d.startswith(STUBS) else SRC)
            if any(fnmatch.fnmatch(rel, p) for p in excludes):
                continue
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(os.path.join(d, f), dst)


def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")', r'\1\2', text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    return text


def unpack_aars():
    aars = os.path.join(T, "aars")
    stamp = os.path.join(T, "classes", ".aar-classes")
    copy_classes = not os.path.exists(stamp)
    res_dirs, packages = [], []
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not name.endswith(".aar"):
            continue
        stem = name[:-4]
        dest = os.path.join(T, "aar", stem)
        fresh = not os.path.isdir(dest)
        if fresh:
            tmp = dest + ".tmp"
            shutil.rmtree(tmp, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(aars, name)) as z:
                z.extractall(tmp)
            if os.path.isdir(os.path.join(tmp, "res")):
                rewrite_library_res(os.path.join(tmp, "res"))
            os.rename(tmp, dest)
        if copy_classes or fresh:
            jars = [os.path.join(dest, "classes.jar")]
            libs = os.path.join(dest, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for j in jars:
                if os.path.exists(j):
                    with zipfile.ZipFile(j) as z:
                        for m in z.namelist():
                            if (m.endswith(".class") and not m.startswith("META-INF/")) or m.endswith(".kotlin_module"):
                                z.extract(m, os.path.join(T, "classes"))
        manifest = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
        pkg = re.search(r'package="([^"]+)"', manifest)
        res = os.path.join(dest, "res")
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
        if pkg and os.path.isdir(res):
            packages.append(pkg.group(1))
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    open(stamp, "w").close()
    return res_dirs, packages


def rewrite_library_res(res):
    macros = {}
    for d in os.listdir(res):
        m = re.search(r"-v(\d+)$", d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    for d in os.listdir(res):
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            if not f.endswith(".xml"):
                continue
            text = open(p, encoding="utf-8").read()
            for n, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[n] = v
    for d in os.listdir(res):
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            if not f.endswith(".xml"):
                continue
            text = open(p, encoding="utf-8").read()
            new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
            new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), new)
            new = re.sub(r'\s+android:lStar="[^"]*"', "", new)
            if d.startswith("values"):
                new = rewrite_values(new)
            if d.startswith("layout"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(p, "w", encoding="utf-8").write(new)


def link(res_dirs, packages):
    gen = os.path.join(T, "generated-sources/r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml")]
    app_res = os.path.join(ROOT, "src/main/res")
    if os.path.isdir(app_res):
        cmd += ["-S", app_res]
    for r in res_dirs:
        cmd += ["-S", r]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    extra = sorted(set(packages + EXTRA_APP_PACKAGES) - {"com.motorola.cn.deskclock"})
    cmd += ["--extra-packages", ":".join(extra), "-I", FRAMEWORK, "-J", gen,
            "-F", os.path.join(T, "resources.apk")]
    subprocess.run(cmd, check=True)
    props = os.path.join(T, "test-classes/com/android/tools")
    os.makedirs(props, exist_ok=True)
    lines = ["android_resource_apk=" + os.path.join(T, "resources.apk"),
             "android_merged_manifest=" + os.path.join(ROOT, "src/main/AndroidManifest.xml"),
             "android_custom_package=com.motorola.cn.deskclock"]
    if os.path.isdir(assets):
        lines.append("android_merged_assets=" + assets)
    open(os.path.join(props, "test_config.properties"), "w").write("\n".join(lines) + "\n")


if __name__ == "__main__":
    mirror_sources(sys.argv[1].split() if len(sys.argv) > 1 else [])
    link(*unpack_aars())
