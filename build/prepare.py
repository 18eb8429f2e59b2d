#!/usr/bin/env python3
"""Readies the app module's build (run by Maven in generate-sources, from app/):

1. copies src/main/java, less the files parked.txt lists, to app/target/src;
2. links src/main/res with the libraries' patched res (libs/target/aar-res) through Debian's aapt
   into app/target/resources.ap_, and writes the app's R (non-final ints) to
   app/target/generated-sources/r; R.navigation gets R.xml's fields (navigation links as xml);
3. gives every other package whose code reads R an R whose inner classes extend the app's;
4. writes Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, sys

ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
OUT = os.path.join(ROOT, 'app', 'target')
APP_PACKAGE = 'com.velsaren.monitor'
# Packages of the project whose code reads R.
PROJECT_PACKAGES = ['com.base.subscribe', 'com.callaren.phonelogin', 'com.tools.pay', 'com.calorie.pay',
                    'com.calorie.common', 'ai.dordevik.anurasdk', 'com.norronia.app.report.sdk']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def parked():
    paths = set()
    for line in open(os.path.join(ROOT, 'parked.txt'), encoding='utf-8'):
        line = line.split('#', 1)[0].strip()
        if line:
            paths.add(line)
    return paths


def copy_sources():
    src, dst = os.path.join(ROOT, 'src', 'main', 'java'), os.path.join(OUT, 'src')
    shutil.rmtree(dst, ignore_errors=True)
    out = parked()
    dirs = tuple(p for p in out if p.endswith('/'))
    count = 0
    for folder, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(folder, f), src)
            if rel in out or rel.startswith(dirs):
                continue
            os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(dst, rel))
            count += 1
    print('prepare: %d source files compiled, %d parked' % (count, sum(len(f) for _, _, f in os.walk(src)) - count))


def link_resources():
    staged = os.path.join(OUT, 'res-app', 'res')
    shutil.rmtree(os.path.dirname(staged), ignore_errors=True)
    shutil.copytree(os.path.join(ROOT, 'src', 'main', 'res'), staged)
    subprocess.run([sys.executable, os.path.join(ROOT, 'build', 'patch-res.py'), staged], check=True)
    aar_res = os.path.join(ROOT, 'libs', 'target', 'aar-res')
    libs = sorted(os.listdir(aar_res))
    r_dir = os.path.join(OUT, 'generated-sources', 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '--non-constant-id',
           '--min-sdk-version', '24', '--target-sdk-version', '35',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'), '-I', FRAMEWORK,
           '-J', r_dir, '-F', os.path.join(OUT, 'resources.ap_'), '-S', staged]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    for lib in libs:
        if os.path.isdir(os.path.join(aar_res, lib, 'res')):
            cmd += ['-S', os.path.join(aar_res, lib, 'res')]
    subprocess.run(cmd, check=True)
    r_java = os.path.join(r_dir, *APP_PACKAGE.split('.'), 'R.java')
    text = open(r_java, encoding='utf-8').read().replace('public static final class', 'public static class')
    xml = re.search(r'    public static class xml \{.*?\n    \}\n', text, re.S)
    if xml and 'class navigation ' not in text:
        text = text.replace(xml.group(0), xml.group(0) + xml.group(0).replace('class xml', 'class navigation'))
    open(r_java, 'w', encoding='utf-8').write(text)
    inner = re.findall(r'^    public static class (\w+) \{', text, re.M)
    packages = set(PROJECT_PACKAGES)
    for lib in libs:
        packages.add(open(os.path.join(aar_res, lib, 'package')).read().strip())
    packages.discard(APP_PACKAGE)
    packages.discard('')
    for pkg in sorted(packages):
        folder = os.path.join(r_dir, *pkg.split('.'))
        os.makedirs(folder, exist_ok=True)
        body = ''.join('    public static class %s extends %s.R.%s {}\n' % (c, APP_PACKAGE, c) for c in inner)
        with open(os.path.join(folder, 'R.java'), 'w', encoding='utf-8') as out:
            out.write('package %s;\n\npublic final class R {\n%s}\n' % (pkg, body))


def test_config():
    folder = os.path.join(OUT, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w') as out:
        out.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (
            os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'), os.path.join(OUT, 'resources.ap_'),
            APP_PACKAGE))


if __name__ == '__main__':
    copy_sources()
    link_resources()
    test_config()
