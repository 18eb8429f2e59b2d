#!/usr/bin/env python3
"""Patches resource folders in place so that Debian's aapt (aapt1, API 29 framework-res) links them.

Usage: patch-res.py DIR...  where each DIR holds NAME/res folders (the unpacked AARs), or is a res
folder itself. The fixes are the ones ../shared/BUILD-NOTES.md lists: navigation as xml, macros
inlined, <id> as <item type="id">, no format on android: attrs, fractions as dimen items, forward
@id references as @+id, no -vNN folders above 29, unknown android: attributes and style items
dropped (renamed to local android_X attrs inside declare-styleable, so the R fields exist).
"""
import os, re, shutil, subprocess, sys

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
KNOWN = set(re.findall(r'spec resource 0x01\w+ android:attr/(\w+)', dump))
local_attrs = set()


def res_roots(args):
    for d in args:
        if os.path.basename(d.rstrip('/')) == 'res':
            yield d
            continue
        for name in sorted(os.listdir(d)):
            r = os.path.join(d, name, 'res')
            if os.path.isdir(r):
                yield r


def api_of(folder):
    m = re.search(r'-v(\d+)(-|$)', folder)
    return int(m.group(1)) if m else 0


def patch_values(text, macros):
    text = re.sub(r'<macro\s+name="[^"]*"\s*>.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<id\s+name="([^"]*)"\s*/>', r'<item name="\1" type="id"/>', text)
    text = re.sub(r'<id\s+name="([^"]*)"\s*>\s*</id>', r'<item name="\1" type="id"/>', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:\w+)"', r'<attr name="\1"', text)
    text = re.sub(r'(<attr\s+name="android:\w+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<dimen\s+name="([^"]*)"\s*>([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)

    def styleable(m):
        def rename(a):
            name = a.group(1)
            if name in KNOWN:
                return a.group(0)
            local_attrs.add(name)
            return '<attr name="android_%s"' % name
        return re.sub(r'<attr\s+name="android:(\w+)"', rename, m.group(0))
    text = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)

    def item(m):
        return m.group(0) if m.group(1) in KNOWN else ''
    text = re.sub(r'<item\s+name="android:(\w+)"[^>]*>.*?</item>', item, text, flags=re.S)
    text = re.sub(r'<item\s+name="android:(\w+)"[^>]*/>', item, text)
    return text


def patch_other(text):
    def attr(m):
        return m.group(0) if m.group(1) in KNOWN else ''
    text = re.sub(r'\s+android:(\w+)="[^"]*"', attr, text)
    text = re.sub(r'"@id/', '"@+id/', text)
    return text


def main(args):
    roots = list(res_roots(args))
    macros = {}
    for root in roots:
        for folder in os.listdir(root):
            if folder.startswith('values'):
                for f in os.listdir(os.path.join(root, folder)):
                    text = open(os.path.join(root, folder, f), encoding='utf-8').read()
                    for m in re.finditer(r'<macro\s+name="([^"]*)"\s*>(.*?)</macro>', text, re.S):
                        macros[m.group(1)] = m.group(2).strip()
    for root in roots:
        for folder in sorted(os.listdir(root)):
            path = os.path.join(root, folder)
            if api_of(folder) > 29:
                shutil.rmtree(path)
                continue
            if folder.startswith('navigation'):
                target = os.path.join(root, folder.replace('navigation', 'xml', 1))
                os.makedirs(target, exist_ok=True)
                for f in os.listdir(path):
                    shutil.move(os.path.join(path, f), os.path.join(target, f))
                os.rmdir(path)
        for folder in sorted(os.listdir(root)):
            for f in os.listdir(os.path.join(root, folder)):
                p = os.path.join(root, folder, f)
                if not f.endswith('.xml'):
                    continue
                text = open(p, encoding='utf-8').read()
                new = re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), m.group(0)), text)
                new = new.replace('@navigation/', '@xml/')
                new = patch_values(new, macros) if folder.startswith('values') else patch_other(new)
                if new != text:
                    open(p, 'w', encoding='utf-8').write(new)
    if local_attrs and roots:
        os.makedirs(os.path.join(roots[0], 'values'), exist_ok=True)
        with open(os.path.join(roots[0], 'values', 'zz_android_attrs.xml'), 'w') as out:
            out.write('<resources>\n%s</resources>\n' % ''.join(
                '  <attr name="android_%s"/>\n' % a for a in sorted(local_attrs)))


if __name__ == '__main__':
    main(sys.argv[1:])
