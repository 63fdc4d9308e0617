#!/usr/bin/env python3
"""Build step: copies the resources to OUT and pins, in OUT/values/public.xml, every resource that a
checked-in R.java names and the resources define, to the id that R.java gives it; every id of the
checked-in R classes is declared. attr and anim are not pinned: Debian's aapt (aapt1) requires attr to be
the package's first type (0x7f01), while the checked-in R classes give anim 0x7f01 and attr 0x7f04.
The anim and attr ids of the checked-in R classes are therefore set, in the compiled copy COPY_SRC, to the
ids that aapt gave them in GEN_R (its R.java of the app's package); their styleable arrays follow, in
aapt's order, with the indices of their attrs.
Usage: pin-ids.py JAVA_SRC RES OUT | pin-ids.py --anim GEN_R COPY_SRC"""
import glob, os, re, shutil, sys
import xml.etree.ElementTree as ET

if sys.argv[1] == '--anim':
    gen_r, copy_src = sys.argv[2:4]
    text = open(gen_r, encoding='utf-8').read()
    gen = {kind: dict(re.findall(r'public static int (\w+)=(0x[0-9a-f]+);', text.split(f'class {kind} {{')[1].split('public static final class')[0]))
           for kind in ('anim', 'attr')}
    field = r'(public static (?:final )?int (\w+) = )(0x[0-9a-fA-F]+|\d+);'
    for path in glob.glob(os.path.join(copy_src, '**', 'R.java'), recursive=True):
        parts = re.split(r'(?=public static final class )', open(path, encoding='utf-8').read())
        kinds = [(re.match(r'public static final class (\w+)', part) or [None, None])[1] for part in parts]
        old = {}
        for i, kind in enumerate(kinds):
            if kind == 'anim':
                parts[i] = re.sub(field, lambda m: m.group(1) + gen['anim'][m.group(2)] + ';', parts[i])
            if kind == 'attr':
                old = {int(v, 0): n for _, n, v in re.findall(field, parts[i])}
                parts[i] = re.sub(field, lambda m: m.group(1) + gen['attr'].get(m.group(2), m.group(3)) + ';', parts[i])
        for i, kind in enumerate(kinds):
            if kind != 'styleable' or not old:
                continue
            def new_id(value):
                name = old.get(int(value, 0))
                return int(gen['attr'].get(name, value), 0) if name else int(value, 0)
            for name, values in re.findall(r'public static (?:final )?int\[\] (\w+) = \{([^}]*)\};', parts[i]):
                ordered = sorted((v.strip() for v in values.split(',') if v.strip()), key=new_id)
                parts[i] = parts[i].replace('{' + values + '}', '{ ' + ', '.join(f'0x{new_id(v):08x}' for v in ordered) + ' }', 1)
                for index, v in enumerate(ordered):
                    if int(v, 0) in old:
                        parts[i] = re.sub(rf'(public static (?:final )?int {name}_{old[int(v, 0)]})( = \d+)?;', rf'\1 = {index};', parts[i])
        open(path, 'w', encoding='utf-8').write(''.join(parts))
    sys.exit()

src, res, out = sys.argv[1:4]
pinned = {}
for path in glob.glob(os.path.join(src, '**', 'R.java'), recursive=True):
    kind = None
    for line in open(path, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static (?:final )?int (\w+) = (0x[0-9a-fA-F]+|\d+);', line)
        if m and kind and kind not in ('styleable', 'attr', 'anim'):
            pinned[(kind, m.group(1))] = int(m.group(2), 0)

defined = {}
VALUE_TYPES = {'string', 'color', 'dimen', 'style', 'attr', 'bool', 'integer', 'plurals', 'array', 'fraction'}
for values in glob.glob(os.path.join(res, 'values*', '*.xml')):
    for e in ET.parse(values).getroot().iter():
        name = e.get('name')
        tag = {'string-array': 'array', 'integer-array': 'array', 'item': e.get('type')}.get(e.tag, e.tag)
        if name and tag in VALUE_TYPES | {'id', 'drawable', 'layout'} and ':' not in name:
            defined[(tag, name.replace('.', '_'))] = name
for f in glob.glob(os.path.join(res, '*', '*')):
    kind = os.path.basename(os.path.dirname(f)).split('-')[0]
    if kind != 'values':
        name = os.path.basename(f).split('.')[0]
        defined[(kind, name)] = name

if os.path.exists(out):
    shutil.rmtree(out)
shutil.copytree(res, out)
os.makedirs(os.path.join(out, 'values'), exist_ok=True)
with open(os.path.join(out, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (kind, name), value in sorted(pinned.items()):
        if kind == 'id' and (kind, name) not in defined:
            f.write(f'  <item type="id" name="{name}"/>\n')
        if kind == 'id' or (kind, name) in defined:
            f.write(f'  <public type="{kind}" name="{defined.get((kind, name), name)}" id="0x{value:08x}"/>\n')
    f.write('</resources>\n')
