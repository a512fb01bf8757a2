"""Stand-in for the app's two servers (see server.py): the data they keep, in memory, loaded from
seed.json at start, and the helpers that app_api.py and store_api.py share."""
import datetime
import json
import math
import random
import threading
import time

LOCK = threading.RLock()          # every handler runs under it
API = 'http://api.demo.example'   # Constants.NORMAL_URL1: uploaded files and pages are served under it
STORE_IMG = 'http://store.example/img/'  # the store's "host": image URLs are host + img_url


class DB(object):
    pass


db = DB()


def now_ms():
    return int(time.time() * 1000)


def fmt(ms, pattern='%Y-%m-%d %H:%M:%S'):
    return datetime.datetime.fromtimestamp(int(ms) / 1000.0).strftime(pattern)


_seq = [0]


def new_id():
    """24 hex digits, the form of the user ids the app itself names (an ObjectId)."""
    _seq[0] += 1
    return '%08x%010x%06x' % (int(time.time()), random.getrandbits(40), _seq[0] & 0xffffff)


def num(v, default=0.0):
    try:
        return float(v)
    except (TypeError, ValueError):
        return default


def inum(v, default=0):
    try:
        return int(float(v))
    except (TypeError, ValueError):
        return default


def page_of(items, page, size=10, first=1):
    """One page of a list; `first` is the number the client gives its first page."""
    start = max(inum(page, first) - first, 0) * size
    return items[start:start + size]


def pages(total, size):
    return (total + size - 1) // size if size > 0 else 0


def distance(lon1, lat1, lon2, lat2):
    """Metres between two points (haversine), or None when a point is missing."""
    lon1, lat1, lon2, lat2 = num(lon1), num(lat1), num(lon2), num(lat2)
    if not (lon1 and lat1 and lon2 and lat2):
        return None
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = math.sin((p2 - p1) / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lon2 - lon1) / 2) ** 2
    return 2 * 6371000 * math.asin(math.sqrt(a))


def load(path):
    """Builds the in-memory data from the seed file. Times in the seed are relative (inHours)."""
    with open(path, encoding='utf-8') as f:
        seed = json.load(f)
    db.config = seed['config']
    db.rules = seed['scoreRules']
    db.placeholders = seed['placeholders']          # path -> colour of a generated image
    db.files = {}                                   # path -> (bytes, content type) of uploads
    db.users, db.dates, db.wares, db.orders = {}, {}, {}, {}
    db.parts, db.comments, db.visits, db.evals, db.follows, db.blacks = [], [], [], [], [], []
    db.reports, db.feedback, db.applies, db.codes = [], [], [], {}
    db.store_comments, db.favs, db.addresses = [], [], []
    db.user_seq, db.date_seq, db.order_seq = 100000, 1000, 0
    for u in seed['users']:
        add_user(u)
    for d in seed['dates']:
        d = dict(d)
        d['time'] = now_ms() + int(d.pop('inHours') * 3600000)
        add_date(d)
    db.sliders = seed['sliders']
    db.programs = []
    for p in seed['programs']:
        p = dict(p)
        p['openDate'] = now_ms() + int(p.pop('inHours') * 3600000)
        p['created'] = now_ms()
        db.programs.append(p)
    db.hot, db.business = seed['hotAddresses'], seed['hotBusiness']
    db.categories = seed['categories']
    for w in seed['wares']:
        db.wares[w['id']] = dict(w, created=now_ms())


def add_user(u):
    db.user_seq += 1
    user = dict(id=u.get('id') or new_id(), userCode='U%d' % db.user_seq, seq=str(db.user_seq),
                phone='', password='', nickName='', sex='', birthday='', imgUrl='', height='', feeling='',
                job='', smoking='', signature='', vip='0', score=0, locked=False, province='',
                lastLogin=0, created=now_ms(), images=[], events=[])
    user.update(u)
    db.users[user['id']] = user
    return user


def add_date(d):
    db.date_seq += 1
    date = dict(id=new_id(), seq=str(db.date_seq), type='0', theme='', province='', city='', area='',
                address='', lon='', lat='', sex='不限', number='0', consume='0', content='', images=[],
                closed=False, official=False, evalPushed=False, created=now_ms())
    date.update(d)
    db.dates[date['id']] = date
    return date


def user(uid):
    return db.users.get(uid or '')


def by_phone(phone):
    return next((u for u in db.users.values() if u['phone'] == phone), None)


def by_code(code):
    """Store calls name the user by userCode (FlyApplication.USER_CODE)."""
    return next((u for u in db.users.values() if u['userCode'] == code), None)


def age(u):
    parts = (u.get('birthday') or '').replace('/', '-').split('-')
    try:
        y, m, d = int(parts[0]), int(parts[1]), int(parts[2])
    except (ValueError, IndexError):
        return ''
    t = datetime.date.today()
    return str(t.year - y - ((t.month, t.day) < (m, d)))


def award(u, rule):
    """Gives the points of a rule of seed.json's scoreRules (daily and once limits); returns them."""
    r = db.rules.get(rule)
    if not r or not u:
        return 0
    today = fmt(now_ms(), '%Y-%m-%d')
    mine = [e for e in u['events'] if e['rule'] == rule]
    if r.get('once') and mine or r.get('daily') and len([e for e in mine if e['day'] == today]) >= r['daily']:
        return 0
    add_event(u, rule, r['name'], r['score'], r['kind'])
    return r['score']


def add_event(u, rule, name, score, kind):
    u['score'] += score
    u['events'].insert(0, dict(rule=rule, actionName=name, score=score, kind=kind,
                               day=fmt(now_ms(), '%Y-%m-%d'), time=now_ms()))


def url_of(path):
    return path if path.startswith('http') else API + '/' + path.lstrip('/')
