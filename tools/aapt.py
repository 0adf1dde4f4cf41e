#!/usr/bin/env python3
"""Packs src/main/AndroidManifest.xml, src/main/res and src/main/assets into <target>/resources.ap_
with Debian's aapt. The given R.java stays the app's R: a copy of res/ gets values/public.xml, which
pins every resource that res/ holds to the id R.java gives it, and values/ids.xml, which declares
every id of R.java. aapt's own R output is not used."""
import os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

base, target, framework = sys.argv[1], sys.argv[2], sys.argv[3]
main = os.path.join(base, 'src', 'main')
r_java = os.path.join(main, 'java', 'com', 'ixrivik', 'invest', 'uii', 'R.java')

ids = {}  # (type, R name) -> hex id
kind = None
for line in open(r_java, encoding='utf-8'):
    m = re.search(r'static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.search(r'static final int (\w+)=(0x[0-9a-fA-F]+);', line)
    if m and kind != 'styleable':
        ids[(kind, m.group(1))] = m.group(2)

res = os.path.join(target, 'res')
shutil.rmtree(res, ignore_errors=True)
shutil.copytree(os.path.join(main, 'res'), res)
values = os.path.join(res, 'values')
os.makedirs(values, exist_ok=True)

found = {}  # (type, R name) -> resource name
for folder in os.listdir(res):
    kind = folder.split('-')[0]
    for name in os.listdir(os.path.join(res, folder)):
        path = os.path.join(res, folder, name)
        if kind != 'values':
            found[(kind, name.split('.')[0])] = name.split('.')[0]
            continue
        for el in ET.parse(path).getroot().iter():
            n = el.get('name')
            if n is None or el.tag in ('public', 'enum', 'flag'):
                continue
            t = el.get('type') if el.tag == 'item' else el.tag
            t = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None}.get(t, t)
            if t and ':' not in n:
                found[(t, n.replace('.', '_'))] = n

with open(os.path.join(values, 'ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n) in sorted(ids):
        if t == 'id':
            out.write('  <item type="id" name="%s"/>\n' % n)
            found[(t, n)] = n
    out.write('</resources>\n')

with open(os.path.join(values, 'public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for key, name in sorted(found.items()):
        if key in ids:
            out.write('  <public type="%s" name="%s" id="%s"/>\n' % (key[0], name, ids[key]))
        else:
            sys.exit('aapt.py: %s/%s is not in R.java' % key)
    out.write('</resources>\n')

cmd = ['aapt', 'package', '-f', '-M', os.path.join(main, 'AndroidManifest.xml'), '-S', res,
       '-I', framework, '-F', os.path.join(target, 'resources.ap_')]
assets = os.path.join(main, 'assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
sys.exit(subprocess.call(cmd))
