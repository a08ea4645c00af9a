#!/usr/bin/env python3
"""Merge split pieces A.java, A.2.java ... A.N.java of one Java class into A.java.

Each piece repeats the outer class header and holds some of its (nested) members. The script
parses every piece into a tree of classes and members (keeping each member's leading comments),
then writes one class: every nested class once, every member once (repeats whose code is the same
apart from comments and layout are kept once, with the comments of the first copy that has any), members in the
order of their first appearance in piece order. Imports are the union of the pieces' imports.
Members with the same key but different code are reported; --prefer KEY=PIECE picks the copy.

usage: merge_java_pieces.py BASE.java [--prefer 'Outer.Inner#member(sig)=14' ...] [--dry-run]
"""
import re
import sys
from pathlib import Path

WORD = re.compile(r'[A-Za-z_$][A-Za-z_$0-9]*')


def tokens(src):
    """Yield (kind, start, end): kinds ws, lc, bc, str, chr, word, p (single punctuation)."""
    i, n = 0, len(src)
    while i < n:
        c = src[i]
        if c.isspace():
            j = i
            while j < n and src[j].isspace():
                j += 1
            yield 'ws', i, j
            i = j
        elif src.startswith('//', i):
            j = src.find('\n', i)
            j = n if j < 0 else j
            yield 'lc', i, j
            i = j
        elif src.startswith('/*', i):
            j = src.index('*/', i + 2) + 2
            yield 'bc', i, j
            i = j
        elif src.startswith('"""', i):
            j = src.index('"""', i + 3)
            while src[j - 1] == '\\':
                j = src.index('"""', j + 1)
            yield 'str', i, j + 3
            i = j + 3
        elif c in '"\'':
            j = i + 1
            while src[j] != c:
                j += 2 if src[j] == '\\' else 1
            yield ('str' if c == '"' else 'chr'), i, j + 1
            i = j + 1
        else:
            m = WORD.match(src, i)
            if m:
                yield 'word', i, m.end()
                i = m.end()
            else:
                yield 'p', i, i + 1
                i += 1


class Member:
    def __init__(self, piece, prefix, code, key, kind):
        self.piece, self.prefix, self.code, self.key, self.kind = piece, prefix, code, key, kind
        self.cls = None  # ClassNode for nested classes


class ClassNode:
    def __init__(self, name, header):
        self.name, self.header = name, header
        self.members = []  # Member list in source order
        self.trailer = ''  # comments before the closing brace


def norm(code):
    """Code without comments and layout: tokens joined, a space only between two words."""
    out = []
    prev = None
    for kind, s, e in tokens(code):
        if kind in ('lc', 'bc', 'ws'):
            continue
        if prev == 'word' and kind == 'word':
            out.append(' ')
        out.append(code[s:e])
        prev = kind
    return ''.join(out)


def member_key(header_code, kind):
    """Key of a member from its code up to the body: name (+ parameter types for methods)."""
    h = norm(header_code)
    h = re.sub(r'@\w+(\.\w+)*(\([^)]*\))?', ' ', h)  # annotations
    if kind == 'class':
        m = re.search(r'\b(class|interface|enum|record)\s+(\w+)', h)
        return 'class ' + m.group(2)
    if kind == 'field':
        h = h.split('=', 1)[0].strip().rstrip(';').strip()
        return 'field ' + re.search(r'(\w+)$', h).group(1)
    if kind == 'init':
        return 'init ' + h
    m = re.match(r'(.*?)(\w+)\s*\((.*)\)\s*(throws [\w., ]+)?\s*;?$', h)
    if not m:
        return 'other ' + h
    name, params = m.group(2), m.group(3)
    types = []
    depth, cur = 0, ''
    for ch in params + ',':
        if ch == '<':
            depth += 1
        elif ch == '>':
            depth -= 1
        if ch == ',' and depth == 0:
            p = cur.strip()
            if p:
                p = re.sub(r'\bfinal\s+', '', p)
                types.append(re.sub(r'\s+', '', p.rsplit(None, 1)[0]))
            cur = ''
        else:
            cur += ch
    return 'method %s(%s)' % (name, ','.join(types))


def parse_class_body(src, toks, ti, piece, node):
    """toks[ti] is just after '{'. Parse members until the matching '}'. Returns index after it."""
    while True:
        # leading trivia
        pstart = toks[ti][1]
        while toks[ti][0] in ('ws', 'lc', 'bc'):
            ti += 1
        kind, s, e = toks[ti]
        if kind == 'p' and src[s] == '}':
            node.trailer += src[pstart:s]
            return ti + 1
        if kind == 'p' and src[s] == ';':
            ti += 1
            continue
        # a member starts at s; prefix = trivia text from the end of the previous line's content
        prefix = src[pstart:s]
        mstart = s
        depth = 0
        saw_eq = False
        is_class = False
        j = ti
        while True:
            k, a, b = toks[j]
            t = src[a:b]
            if k == 'word' and depth == 0 and t in ('class', 'interface', 'enum', 'record') and not saw_eq:
                is_class = True
            if k == 'p':
                if t in '([':
                    depth += 1
                elif t in ')]':
                    depth -= 1
                elif t == '=' and depth == 0:
                    saw_eq = True
                elif t == ';' and depth == 0:
                    mend = b
                    mkind = 'field' if saw_eq or '(' not in src[mstart:a] else 'method'
                    j += 1
                    break
                elif t == '{' and depth == 0:
                    if is_class:
                        header = src[mstart:b]
                        child = ClassNode(None, header)
                        j = parse_class_body(src, toks, j + 1, piece, child)
                        mend = toks[j - 1][2]
                        mkind = 'class'
                        break
                    # skip the braced block
                    d = 1
                    j += 1
                    while d:
                        k2, a2, b2 = toks[j]
                        if k2 == 'p' and src[a2] == '{':
                            d += 1
                        elif k2 == 'p' and src[a2] == '}':
                            d -= 1
                        j += 1
                    if saw_eq:
                        continue  # field initializer with a block: go on to ';'
                    mend = toks[j - 1][2]
                    head = src[mstart:a].strip()
                    mkind = 'method' if '(' in head else 'init'
                    break
            j += 1
        # a comment on the same line after the member belongs to it
        jj = j
        if jj < len(toks) and toks[jj][0] == 'ws' and '\n' not in src[toks[jj][1]:toks[jj][2]]:
            jj += 1
        if jj < len(toks) and toks[jj][0] == 'lc':
            mend = toks[jj][2]
            j = jj + 1
        code = src[mstart:mend]
        if mkind == 'class':
            key = member_key(child.header, 'class')
            child.name = key.split()[1]
        elif mkind == 'method':
            key = member_key(code[:code.index('{')] if '{' in code else code, 'method')
        else:
            key = member_key(code, mkind)
        m = Member(piece, prefix, code, key, mkind)
        if mkind == 'class':
            m.cls = child
        node.members.append(m)
        ti = j


def parse_piece(path, piece):
    src = path.read_text()
    toks = list(tokens(src))
    # file head: everything up to the outer class declaration
    m = re.search(r'^public final class (\w+)[^{]*\{', src, re.M)
    head = src[:m.start()]
    ti = next(i for i, t in enumerate(toks) if t[1] == m.end() - 1) + 1
    node = ClassNode(m.group(1), src[m.start():m.end()])
    end = parse_class_body(src, toks, ti, piece, node)
    rest = src[toks[end - 1][2]:] if end <= len(toks) else ''
    return head, node, rest


def comment_text(prefix):
    return re.sub(r'\s+', ' ', prefix).strip()


def reindent(text, old, new):
    """Shift a block's lines from indentation old to new (first line has no indentation)."""
    lines = text.split('\n')
    out = [lines[0]]
    for ln in lines[1:]:
        if ln.startswith(' ' * old):
            out.append(' ' * new + ln[old:])
        elif ln.strip() == '':
            out.append('')
        else:
            out.append(' ' * new + ln.lstrip())
    return '\n'.join(out)


def col_of(src_prefix):
    last = src_prefix.split('\n')[-1]
    return len(last) - len(last.lstrip(' ')) if last.strip() == '' else 0


def clean_prefix(prefix, indent):
    """Leading comments of a member, re-indented, as lines (no trailing blank line)."""
    lines = [l.strip() for l in prefix.split('\n')]
    out = []
    for l in lines:
        if not l:
            if out and out[-1] != '':
                out.append('')
            continue
        if l.startswith('*'):
            out.append(' ' * indent + ' ' + l)
        else:
            out.append(' ' * indent + l)
    while out and out[0] == '':
        out.pop(0)
    while out and out[-1] == '':
        out.pop()
    return out


def member_indent(m):
    last = m.prefix.split('\n')[-1]
    return len(last) if last.strip() == '' else 0


def merge_nodes(nodes, path, prefer, problems):
    """nodes: list of (piece, ClassNode) for the same class. Returns merged list of entries."""
    order = []
    groups = {}
    for piece, node in nodes:
        for m in node.members:
            if m.key not in groups:
                groups[m.key] = []
                order.append(m.key)
            groups[m.key].append(m)
    merged = []
    for key in order:
        ms = groups[key]
        if ms[0].kind == 'class':
            sub = merge_nodes([(m.piece, m.cls) for m in ms], path + [ms[0].cls.name], prefer, problems)
            merged.append(('class', ms, sub))
            continue
        variants = {}
        for m in ms:
            variants.setdefault(norm(m.code), []).append(m)
        if len(variants) > 1:
            pk = '.'.join(path) + '#' + key
            want = prefer.get(pk)
            if want is None:
                problems.append('CONFLICT %s: pieces %s' % (pk, [[m.piece for m in v] for v in variants.values()]))
                chosen = ms[0]
            else:
                chosen = next(m for m in ms if m.piece == want)
            keep = [m for m in variants[norm(chosen.code)]]
            dropped = [m for m in ms if m not in keep]
        else:
            keep, dropped = ms, []
        merged.append(('member', keep, dropped))
    return merged


def render_class(header, header_prefix_lines, merged, trailers, indent):
    out = header_prefix_lines + [' ' * indent + header.strip()]
    first = True
    for entry in merged:
        kind, ms = entry[0], entry[1]
        ind = indent + 2
        # comments: those of the first copy that has any (repeats are kept once, with one comment)
        lines = []
        for m in ms:
            if comment_text(m.prefix):
                lines = clean_prefix(m.prefix, ind)
                break
        if not first:
            out.append('')
        first = False
        if kind == 'class':
            m0 = ms[0]
            out.extend(render_class(m0.cls.header, lines, entry[2],
                                    [mm.cls.trailer for mm in ms], ind))
        else:
            m0 = ms[0]
            out.extend(lines)
            out.append(' ' * ind + reindent(m0.code, member_indent(m0), ind))
    tl = []
    seen = []
    for t in trailers:
        ct = comment_text(t)
        if ct and ct not in seen:
            seen.append(ct)
            tl.extend(clean_prefix(t, indent + 2))
    if tl:
        out.append('')
        out.extend(tl)
    out.append(' ' * indent + '}')
    return out


def main():
    args = sys.argv[1:]
    dry = '--dry-run' in args
    args = [a for a in args if a not in ('--dry-run', '--print')]
    prefer = {}
    base = None
    i = 0
    while i < len(args):
        if args[i] == '--prefer':
            k, v = args[i + 1].rsplit('=', 1)
            prefer[k] = int(v)
            i += 2
        else:
            base = Path(args[i])
            i += 1
    stem = base.name[:-len('.java')]
    pieces = [(0, base)]
    for p in base.parent.glob(stem + '.*.java'):
        n = p.name[len(stem) + 1:-len('.java')]
        if n.isdigit():
            pieces.append((int(n), p))
    pieces.sort()
    parsed = [(n,) + parse_piece(p, n) for n, p in pieces]
    # imports
    imports = []
    for n, head, node, rest in parsed:
        for ln in head.splitlines():
            if ln.startswith('import ') and ln not in imports:
                imports.append(ln)
    simple = {}
    problems = []
    for imp in imports:
        name = imp.rstrip(';').split('.')[-1]
        if name in simple and simple[name] != imp:
            problems.append('IMPORT CLASH %s / %s' % (simple[name], imp))
        simple[name] = imp
    merged = merge_nodes([(n, node) for n, head, node, rest in parsed], [parsed[0][2].name], prefer, problems)
    base_head = parsed[0][1]
    pkg = re.search(r'^package .*;$', base_head, re.M).group(0)
    # the outer class comment of the base file
    cm = base_head[base_head.rfind(';') + 1:]
    head_comment = clean_prefix(re.sub(r'^\s*import .*$', '', cm, flags=re.M), 0)
    out = [pkg, ''] + sorted(imports, key=lambda s: s.rstrip(';')) + ['']
    out += render_class(parsed[0][2].header, head_comment, merged,
                        [node.trailer for n, head, node, rest in parsed], 0)
    text = '\n'.join(out) + '\n'
    for p in problems:
        print(p, file=sys.stderr)
    # report dropped variants
    def walk(entries, path):
        for e in entries:
            if e[0] == 'class':
                walk(e[2], path + [e[1][0].cls.name])
            elif e[2]:
                print('DROPPED %s#%s from pieces %s (kept piece %s)' % (
                    '.'.join(path), e[1][0].key, [m.piece for m in e[2]], e[1][0].piece), file=sys.stderr)
    walk(merged, [parsed[0][2].name])
    if dry:
        sys.stdout.write(text if '--print' in sys.argv else '')
        return
    base.write_text(text)
    for n, p in pieces[1:]:
        p.unlink()


if __name__ == '__main__':
    main()
