"""Stand-in for the app server (Constants.NORMAL_URL): one handler per path of RemoteImpl's
ConnectionUtil.send calls. Each takes the request's parameters (the JSON the client sent) and
returns the reply object in the shape of the bean RemoteImpl parses it into ("rescode" "0000" ok,
"0301" no data, the other codes the screens check)."""
import datetime
import random

import model as m
from model import db, now_ms, fmt, inum, num, user, age, award
from push import push

ROUTES = {}
PAGE = 10  # the screens treat fewer than 10 rows as the last page


def route(*paths):
    def deco(f):
        for p in paths:
            ROUTES[p] = f
        return f
    return deco


def ok(**kw):
    r = {'rescode': '0000', 'resdesc': '成功'}
    r.update(kw)
    return r


def fail(code, desc, /, **kw):
    r = {'rescode': code, 'resdesc': desc}
    r.update(kw)
    return r


def rows(items, key='result', **kw):
    """A list reply for the screens that read "0301" as "no (more) data"; the list is always there."""
    return ok(**dict(kw, **{key: items})) if items else fail('0301', '暂无数据', **dict(kw, **{key: []}))


def me(p):
    return user(p.get('userId'))


def face(u):
    """The fields the list rows show for a person."""
    return dict(friendId=u['id'], nickName=u['nickName'], imgUrl=u['imgUrl'], sex=u['sex'], age=age(u),
                vip=u['vip'], seq=u['seq'])


# ---- people ------------------------------------------------------------------------------------

def login_info(u, add=0):
    return ok(userId=u['id'], userCode=u['userCode'], nickName=u['nickName'], imgurl=u['imgUrl'], sex=u['sex'],
              age=age(u), seq=u['seq'], score=u['score'], addScore=str(add))


@route('/sysuser/register/')
def register(p):
    if m.by_phone(p.get('phone')):
        return fail('0001', '该手机号已经注册')
    u = m.add_user(dict(phone=p.get('phone', ''), password=p.get('password', ''), nickName=p.get('nickName', ''),
                        sex=p.get('sex', ''), birthday=p.get('birthday', ''), lastLogin=now_ms()))
    add = award(u, 'register')
    push(u['id'], 6, None, '欢迎来到微约！完善资料、发起约会都可以获得金币哦~')
    return login_info(u, add)


@route('/sysuser/login/')
def login(p):
    u = m.by_phone(p.get('phone'))
    if not u or not u['password']:  # the seeded official account has none: it can't log in
        return fail('0601', '账号不存在')
    if u['password'] != p.get('password'):
        return fail('0602', '密码错误')
    u['lastLogin'] = now_ms()
    if p.get('province'):
        u['province'] = p['province']
    add = award(u, 'login')
    r = login_info(u, add)
    if add:  # the first login of a day recommends a date (PushDateActivity)
        open_dates = [d for d in db.dates.values() if d['ownerId'] != u['id'] and is_open(d)]
        near = [d for d in open_dates if d['province'] == u['province']] or open_dates
        if near:
            r['appointListDTO'] = date_item(max(near, key=lambda d: d['created']), u['id'])
    return r


@route('/sysuser/goCode/')
def go_code(p):
    phone = p.get('phone', '')
    today = fmt(now_ms(), '%Y-%m-%d')
    sent = [c for c in db.codes.get(phone, []) if c['day'] == today]
    exist = '1' if m.by_phone(phone) else '0'
    if len(sent) >= db.config['codesPerDay']:
        return fail('0603', '短信次数已超', isExist=exist)
    code = '%06d' % random.randint(0, 999999)
    db.codes.setdefault(phone, []).append(dict(code=code, day=today))
    return ok(code=code, isExist=exist)


@route('/sysuser/getUserExist/')
def user_exist(p):
    return ok(isExist='1' if m.by_phone(p.get('phone')) else '0')


@route('/sysuser/updatePwd/')
def update_pwd(p):
    u = m.by_phone(p.get('phone'))
    if not u:
        return fail('0601', '该手机号码还未注册')
    codes = db.codes.get(u['phone'], [])
    if not codes or codes[-1]['code'] != p.get('code'):
        return fail('0604', '验证码错误')
    u['password'] = p.get('password', '')
    return ok()


@route('/sysuser/changePwd/')
def change_pwd(p):
    u = me(p)
    if not u:
        return fail('0301', '用户不存在')
    if u['password'] != p.get('oldPassword'):  # SetUpdatePwdActivity reads 0601 as a wrong old password
        return fail('0601', '原密码错误')
    u['password'] = p.get('newPassword', '')
    return ok()


@route('/sysuser/getMyPage/')
def my_page(p):
    u = me(p)
    if not u:
        return fail('0601', '用户不存在')
    seen = visitors(u['id'])
    return ok(nickName=u['nickName'], imgUrl=u['imgUrl'], sex=u['sex'], age=age(u), job=u['job'], vip=u['vip'],
              score=str(u['score']), lookNumber=str(len(seen)), friendImg=seen[0][0]['imgUrl'] if seen else '',
              blackNumber=str(len([b for b in db.blacks if b['userId'] == u['id']])))


def wall(u):
    """The photo wall: every image but the head photo (sequence "1")."""
    return [dict(imgId=i['imgId'], image=i['image'], sequence=i['sequence']) for i in u['images'] if i['sequence'] != '1']


@route('/sysuser/getMyInfo/')
def my_info(p):
    u = me(p)
    if not u:
        return fail('0601', '用户不存在')
    return ok(nickName=u['nickName'], imgUrl=u['imgUrl'], sex=u['sex'], age=age(u), birthday=u['birthday'],
              height=u['height'], feeling=u['feeling'], job=u['job'], smoking=u['smoking'],
              signature=u['signature'], vip=u['vip'], result=wall(u))


@route('/sysuser/updateMyInfo/')
def update_info(p):
    u = me(p)
    if not u:
        return fail('0601', '用户不存在')
    b = str(p.get('birthday') or '')
    # EditMyInforActivity sends the birthday as milliseconds ("-1" when its text did not parse); kept as yyyy-MM-dd
    p['birthday'] = fmt(b, '%Y-%m-%d') if b.lstrip('-').isdigit() and b != '-1' else None
    for k in ('nickName', 'height', 'birthday', 'feeling', 'job', 'smoking', 'signature'):
        if p.get(k) is not None:
            u[k] = p[k]
    complete = all(u[k] for k in ('nickName', 'height', 'birthday', 'feeling', 'job', 'smoking', 'signature'))
    return ok(addScore=str(award(u, 'editInfo') if complete else 0))


@route('/sysuser/updateAttaInfo/')
def delete_image(p):
    u = me(p)
    if not u:
        return fail('0601', '用户不存在')
    u['images'] = [i for i in u['images'] if i['imgId'] != p.get('imgId')]
    return ok()


def upload_user_image(f, save):
    """Form POST /sysuser/uploadUserImage: img is a Base64 JPEG; sequnce "1" is the head photo,
    attaId replaces an image of the wall."""
    u = user(f.get('userId'))
    if not u or not f.get('img'):
        return fail('0100', '上传失败')
    url = save(f['img'], f.get('imageFileType', '.jpg'))
    old = next((i for i in u['images'] if f.get('attaId') and i['imgId'] == f['attaId']), None) or \
        next((i for i in u['images'] if f.get('sequnce') == '1' and i['sequence'] == '1'), None)
    if old:
        old['image'] = url
    else:
        old = dict(imgId=m.new_id(), image=url, sequence=f.get('sequnce') or str(len(u['images']) + 2))
        u['images'].append(old)
    if old['sequence'] == '1':
        u['imgUrl'] = url
    return ok(image=url, imgId=old['imgId'], sequence=old['sequence'])


@route('/sysuser/saveShare/')
def save_share(p):
    add = award(me(p), 'share')
    return ok(score=str(add), addScore=str(add))


@route('/sysuser/saveFeedBack/')
def feedback(p):
    db.feedback.append(dict(p, time=now_ms()))
    push(p.get('userId'), 6, None, '感谢您的反馈，我们会尽快处理~')
    return ok()


@route('/sysuser/getVersion/')
def version(p):
    v = db.config['version']
    r = dict(version=v['version'], desc=v['desc'], versionUrl=m.url_of(v['apk']), url=v['shareUrl'])
    # the same version as the newest one means "up to date" (SettingActivity reads 0301 so)
    return fail('0301', '已是最新版本', **r) if p.get('version') == v['version'] else ok(**r)


@route('/game/getDefiniteScore/')
def definite_score(p):
    u = me(p)
    if not u:
        return fail('0601', '用户不存在')

    def items(kinds):
        return [dict(actionName=e['actionName'], score=str(e['score']),
                     type='1:新增积分' if e['score'] >= 0 else '2:消耗积分') for e in u['events'] if e['kind'] in kinds]
    return ok(result=items(('new', 'shop')), dayResult=items(('day',)), appoResult=items(('appo',)),
              gameResult=items(('game',)))


# ---- dates -------------------------------------------------------------------------------------

def is_open(d):
    return not d['closed'] and d['time'] > now_ms()


def part(d, uid):
    return next((x for x in db.parts if x['appointId'] == d['id'] and x['userId'] == uid), None)


def active(d, status=('pending', 'accepted')):
    return [x for x in db.parts if x['appointId'] == d['id'] and x['status'] in status]


def evaluated(d, uid):
    return any(e for e in db.evals if e['appointId'] == d['id'] and e['userId'] == uid)


def viewers(d):
    """Latest visit per person of a date (type 0), newest first."""
    return latest([v for v in db.visits if v['kind'] == '0' and v['targetId'] == d['id']])


def visitors(uid):
    return latest([v for v in db.visits if v['kind'] == '1' and v['targetId'] == uid])


def latest(visits):
    seen, out = set(), []
    for v in sorted(visits, key=lambda v: -v['time']):
        if v['visitorId'] not in seen and user(v['visitorId']):
            seen.add(v['visitorId'])
            out.append((user(v['visitorId']), v['time']))
    return out


def date_item(d, uid, lon=None, lat=None):
    """A date as DateListDetailVo. appointStatus: 0 open, 1 done, 2 closed, 3 my application passed."""
    o = user(d['ownerId'])
    joins, comments = len(active(d)), len([c for c in db.comments if c['appointId'] == d['id']])
    mine = part(d, uid)
    status = '2' if d['closed'] else '1' if d['time'] <= now_ms() else \
        '3' if mine and mine['status'] == 'accepted' else '0'
    label, mold = ('官方', '1') if d['official'] else ('人气', '0') if joins + comments >= 5 else ('', '0')
    dist = m.distance(lon, lat, d['lon'], d['lat'])
    return dict(appointId=d['id'], seq=d['seq'], friendId=o['id'], nickName=o['nickName'], imgUrl=o['imgUrl'],
                friendSex=o['sex'], age=age(o), vip=o['vip'], type=d['type'], theme=d['theme'],
                appointDate=fmt(d['time'], '%Y-%m-%d %H:%M'), date=fmt(d['time']),
                appointProvince=d['province'], appointCity=d['city'], appointArea=d['area'], address=d['address'],
                longitude=d['lon'], latitude=d['lat'], sex=d['sex'], number=d['number'], consumption=d['consume'],
                content=d['content'], imgStatus='1' if d['images'] else '0', joinNum=str(joins),
                commentNum=str(comments), applyNum=str(joins), reviewNum=str(comments), appointStatus=status,
                label=label, mold=mold, distance='' if dist is None else '%.1f' % dist)


def date_rows(dates, p, first=1):
    dates = sorted(dates, key=lambda d: -d['time'])
    return rows([date_item(d, p.get('userId'), p.get('longitude'), p.get('latitude'))
                 for d in m.page_of(dates, p.get('page'), PAGE, first)])


def pending_requests(uid):
    blocked = {b['friendId'] for b in db.blacks if b['userId'] == uid}
    mine = {f['friendId'] for f in db.follows if f['userId'] == uid}
    return [f for f in db.follows if f['friendId'] == uid and not f['dismissed']
            and f['userId'] not in mine and f['userId'] not in blocked]


# selectageDefault codes 1..5 (SelectActivity stores the sheet index minus one; index 1 is 不限)
AGES = {'1': (18, 22), '2': (23, 26), '3': (27, 30), '4': (31, 35), '5': (36, 200)}


def time_code_ok(code, t):
    """selecttimeDefault codes (sheet index minus one): 1 today, 2 tomorrow, 3 within 7 days, 4 this weekend."""
    day = (t - datetime.datetime.combine(datetime.date.today(), datetime.time())).days
    return {'1': day == 0, '2': day == 1, '3': 0 <= day < 7,
            '4': 0 <= day < 7 and t.weekday() >= 5}.get(code, True)


def matches(d, p):
    o = user(d['ownerId'])
    if p.get('seq'):
        return d['seq'] == p['seq'].strip() or o['seq'] == p['seq'].strip()
    if p.get('type') not in (None, '') and d['type'] != p['type']:
        return False
    if p.get('sex'):  # "A,B": the poster is A and the date asks for B
        a, _, b = p['sex'].partition(',')
        if o['sex'] != a or d['sex'] not in (b, '不限'):
            return False
    if p.get('age') in AGES:
        lo, hi = AGES[p['age']]
        if not age(o) or not lo <= int(age(o)) <= hi:
            return False
    if p.get('date') not in (None, '') and not time_code_ok(p['date'], datetime.datetime.fromtimestamp(d['time'] / 1000)):
        return False
    for k, f in (('appointProvince', 'province'), ('appointCity', 'city'), ('appointArea', 'area')):
        if p.get(k) and d[f] and p[k] != d[f]:
            return False
    if p.get('address') and p['address'] not in d['address']:
        return False
    if p.get('consumption') not in (None, '') and d['consume'] != p['consumption']:
        return False
    n = inum(d['number'])
    if p.get('number') and not {'1': n == 1, '2': n == 2, '3': n == 3, '4': n == 0 or n >= 4}.get(p['number'], True):
        return False
    return True


@route('/appointment/getAppointList/')
def appoint_list(p):
    """host "1": hot (most joins, comments and views first); "0": nearby (nearest first)."""
    found = [d for d in db.dates.values() if is_open(d) and not d['official'] and matches(d, p)]
    if p.get('host') == '0':
        far = [m.distance(p.get('longitude'), p.get('latitude'), d['lon'], d['lat']) for d in found]
        found = [d for _, d in sorted(zip([1e12 if x is None else x for x in far], found), key=lambda t: t[0])]
    else:
        found.sort(key=lambda d: (-(len(active(d)) + len(viewers(d)) +
                                    len([c for c in db.comments if c['appointId'] == d['id']])), -d['created']))
    items = [date_item(d, p.get('userId'), p.get('longitude'), p.get('latitude'))
             for d in m.page_of(found, p.get('page'), PAGE)]
    return rows(items, isApply='1' if pending_requests(p.get('userId')) else '0')


@route('/init/getSlider/')
def slider(p):
    """type "0": the date banners, with the official dates for the ad row; "1": the square's."""
    links = [dict(image=m.url_of(s['image']), linkUrl=s['linkUrl'], seq=str(s['seq']))
             for s in db.sliders if s['type'] == p.get('type')]
    ads = [date_item(d, p.get('userId')) for d in db.dates.values() if d['official'] and is_open(d)]
    return ok(linkResult=links, result=ads if p.get('type') == '0' else [])


def apply_status(d, uid):
    """DateDetailActivity: for others 0 can apply, 1 applied, 2 passed, 3 can evaluate, 4 view only;
    for the owner 5 manage applicants, then 3 or 4 once the date is over."""
    past, done = d['time'] <= now_ms(), evaluated(d, uid)
    if d['ownerId'] == uid:
        return '5' if not past else '4' if done else '3'
    x = part(d, uid)
    accepted = x and x['status'] == 'accepted'
    if past:
        return '3' if accepted and not done else '4'
    return '2' if accepted else '1' if x and x['status'] == 'pending' else '0'


@route('/appointment/getAppointDetail/')
def appoint_detail(p):
    d, uid = db.dates.get(p.get('appointId') or ''), p.get('userId')
    if not d:
        return fail('0301', '约会不存在')
    r = ok(**date_item(d, uid, p.get('longitude'), p.get('latitude')))
    seen = viewers(d)
    r.update(applyStatus=apply_status(d, uid), isMyAppoint='1' if d['ownerId'] == uid else '0',
             isClose='1' if d['closed'] else '0', seeCount=str(len(seen)),
             isBlack='1' if any(b for b in db.blacks if b['userId'] == d['ownerId'] and b['friendId'] == uid) else '0',
             imgResult=d['images'],
             result=[dict(friendId=u['id'], friendName=u['nickName'], imgUrl=u['imgUrl'], sex=u['sex'],
                          friendAge=age(u)) for u, _ in seen[:5]])
    return r


@route('/appointment/saveAppoint/')
def save_appoint(p):
    u = me(p)
    if not u:
        return fail('0601', '用户不存在')
    if u['locked']:
        return fail('0605', '亲，您的账号已被锁定，请联系管理员')
    t = inum(p.get('appointDate'))
    if t < now_ms() + db.config['minHoursAhead'] * 3600000:
        return fail('0200', '时间太紧张啦，推迟2小时吧~')
    if len([d for d in db.dates.values() if d['ownerId'] == u['id'] and is_open(d)]) >= db.config['maxOpenDates']:
        return fail('0100', '亲~您发起的约会数已达上限哦~')
    d = m.add_date(dict(ownerId=u['id'], time=t, type=p.get('appointType') or '0', theme=p.get('theme', ''),
                        province=p.get('appointProvince') or '', city=p.get('appointCity') or '',
                        area=p.get('appointArea') or '', address=p.get('address') or '',
                        lon=p.get('longitude') or '', lat=p.get('latitude') or '', sex=p.get('sex') or '不限',
                        number=p.get('peopleNum') or '0', consume=p.get('consumeType') or '0',
                        content=p.get('content') or ''))
    return ok(appointId=d['id'], addScore=str(award(u, 'organize')))


def upload_appoint_image(f, save):
    """Form POST /appointment/uploadAppointImage: image is a Base64 JPEG of a date's photo."""
    d = db.dates.get(f.get('appointId') or '')
    if not d or not f.get('image'):
        return fail('0100', '上传失败')
    d['images'].append(dict(imgId=m.new_id(), image=save(f['image'], f.get('imageFileType', '.jpg')),
                            sequence=str(f.get('sequence', len(d['images'])))))
    return ok()


@route('/sysuser/saveAppointContent/')
def save_content(p):
    d = db.dates.get(p.get('appointId') or '')
    if not d or d['ownerId'] != p.get('userId'):
        return fail('0301', '约会不存在')
    d['content'] = p.get('content', '')
    return ok()


@route('/appointment/closeAppoint/')
def close_appoint(p):
    d = db.dates.get(p.get('appointId') or '')
    if not d or d['ownerId'] != p.get('userId'):
        return fail('0301', '约会不存在')
    if active(d):
        return fail('0610', '已经有人报名啦~')
    d['closed'] = True
    return ok()


@route('/appointment/saveReport/')
def report(p):
    db.reports.append(dict(p, time=now_ms()))
    return ok()


@route('/appointment/getAddress/')
def address(p):
    """Hot places of the city for a date type (seed.json plus the places of saved dates), nearest first."""
    city = p.get('city') or ''
    spots = [dict(h) for h in db.hot if (not city or h['city'] == city) and p.get('type') in (None, '', h['type'])]
    names = {h['hotName'] for h in spots}
    for d in db.dates.values():
        if d['address'] and d['address'] not in names and (not city or d['city'] == city) \
                and p.get('type') in (None, '', d['type']):
            names.add(d['address'])
            spots.append(dict(hotName=d['address'], address=d['address'], province=d['province'], city=d['city'],
                              area=d['area'], lon=d['lon'], lat=d['lat'], type=d['type'], grade='4', expend='',
                              desc=''))
    for h in spots:
        dist = m.distance(p.get('longitude'), p.get('latitude'), h['lon'], h['lat'])
        h['distance'] = '' if dist is None else '%.0f' % dist
    spots.sort(key=lambda h: num(h['distance'], 1e12))
    return ok(hotAddress=m.page_of(spots, p.get('page'), PAGE),
              hotBusiness=[b for b in db.business if not city or b['city'] == city])


@route('/appointment/getHotAddress/')
def hot_address(p):
    """Hot cities of the city picker (SelectCityActivity): where most open dates are, a municipality by its name."""
    count = {}
    for d in db.dates.values():
        name = d['province'] if d['province'] in ('北京市', '天津市', '上海市', '重庆市') else d['city']
        if is_open(d) and not d['official'] and name:
            count[name] = count.get(name, 0) + 1
    return ok(hotAddress=[dict(hotName=n) for n in sorted(count, key=lambda n: -count[n])[:8]])


@route('/appointment/getAppointOnly/')
def appoint_only(p):
    return ok(result=[date_item(d, p.get('userId'), p.get('longitude'), p.get('latitude'))
                      for d in db.dates.values() if d['official'] and is_open(d)])


@route('/appointment/getStartAppoint/')
def start_appoint(p):
    """Dates a user created (type "1" mine, "0" somebody else's)."""
    return date_rows([d for d in db.dates.values() if d['ownerId'] == p.get('userId')], p)


def taken_part(d, uid):
    x = part(d, uid)
    return d['ownerId'] == uid or x and x['status'] == 'accepted'


@route('/sysuser/getMyAppointList/')
def my_appoint_list(p):
    """searchType "0": dates I applied to and wait for; "1": dates I was accepted to."""
    want = 'pending' if p.get('searchType') == '0' else 'accepted'
    uid = p.get('userId')
    return date_rows([d for d in db.dates.values() if part(d, uid) and part(d, uid)['status'] == want], p)


@route('/sysuser/getAllAppointList/')
def all_appoint_list(p):
    uid = p.get('userId')
    return date_rows([d for d in db.dates.values() if d['ownerId'] == uid or
                      part(d, uid) and part(d, uid)['status'] in ('pending', 'accepted')], p)


@route('/sysuser/getJoinAppoint/')
def join_appoint(p):
    """searchType "0": finished dates I took part in and have not evaluated; "1": finished dates I
    took part in; "2": dates the user was accepted to."""
    uid, kind = p.get('userId'), p.get('searchType')
    if kind == '2':
        found = [d for d in db.dates.values() if d['ownerId'] != uid and taken_part(d, uid)]
    else:
        found = [d for d in db.dates.values() if d['time'] <= now_ms() and not d['closed'] and taken_part(d, uid)
                 and (kind != '0' or not evaluated(d, uid))]
    return date_rows(found, p)


@route('/appointment/getJoinAppoint/')
def person_join(p):
    uid = p.get('userId')
    found = sorted([d for d in db.dates.values() if d['ownerId'] != uid and taken_part(d, uid)], key=lambda d: -d['time'])
    out = []
    for d in m.page_of(found, p.get('page'), PAGE):
        o = user(d['ownerId'])
        out.append(dict(appointId=d['id'], appointDate=fmt(d['time'], '%Y-%m-%d %H:%M'), startName=o['nickName'],
                        startContent=d['theme'],
                        commentResult=[dict(nickName=user(c['userId'])['nickName'], content=c['content'])
                                       for c in db.comments if c['appointId'] == d['id']][:3]))
    return rows(out)


@route('/appointment/getTwoAppoint/')
def two_appoint(p):
    """The two newest open dates of mine, to invite someone to in a chat."""
    mine = sorted([d for d in db.dates.values() if d['ownerId'] == p.get('userId') and is_open(d)],
                  key=lambda d: -d['created'])[:2]
    return ok(result=[dict(appointId=d['id'], theme=d['theme']) for d in mine])


@route('/appointment/getAppointStatus/')
def appoint_status(p):
    """type: 0 open, 1 deleted, 2 closed, 3 finished."""
    d = db.dates.get(p.get('appointId') or '')
    return ok(type='1' if not d else '2' if d['closed'] else '3' if d['time'] <= now_ms() else '0')


@route('/appointment/searchAppointPart/')
def apply_manage(p):
    """Applicants of my date. type: 0 waiting, 2 accepted, 3 cancelled by them, 4 not selectable."""
    d = db.dates.get(p.get('appointId') or '')
    if not d:
        return fail('0301', '约会不存在', result=[])
    over = d['closed'] or d['time'] <= now_ms()
    out = []
    for x in sorted([x for x in db.parts if x['appointId'] == d['id'] and x['status'] != 'refused'],
                    key=lambda x: -x['created']):
        kind = {'accepted': '2', 'cancelled': '3'}.get(x['status'], '4' if over else '0')
        out.append(dict(face(user(x['userId'])), id=x['id'], type=kind, createDate=fmt(x['created'])))
    accepted = len(active(d, ('accepted',)))
    return rows(m.page_of(out, p.get('page'), PAGE), appointId=d['id'], acceptNum=str(accepted),
                amount=d['number'])


@route('/participation/insertParticipation/')
def insert_participation(p):
    """type "1": apply to a date; type "0": follow a person."""
    u = me(p)
    if not u:
        return fail('0601', '用户不存在')
    if p.get('type') == '0':
        f = user(p.get('friendId'))
        if not f:
            return fail('0301', '用户不存在')
        if blocked(u['id'], f['id']):
            return fail('0613', '您已将对方加入了黑名单')
        if blocked(f['id'], u['id']):
            return fail('0612', '您已被对方加入黑名单')
        if not any(x for x in db.follows if x['userId'] == u['id'] and x['friendId'] == f['id']):
            db.follows.append(dict(id=m.new_id(), userId=u['id'], friendId=f['id'], created=now_ms(), dismissed=False))
            push(f['id'], 5, u, '关注了你')  # an in-thread notice: shows as plain text in the chat with the follower
        return ok(addScore='0', score='0')
    d = db.dates.get(p.get('appointmentId') or '')
    if not d or d['closed'] or d['time'] <= now_ms():
        return fail('0300', '约会已经结束或关闭啦~')
    if blocked(d['ownerId'], u['id']):
        return fail('0300', '您已被对方加入黑名单')
    x = part(d, u['id'])
    if x and x['status'] in ('pending', 'accepted'):
        return fail('0600', '亲，您已经报过名了...')
    if inum(d['number']) and len(active(d, ('accepted',))) >= inum(d['number']):
        return fail('0300', '参加报名人数已满！')
    if x:
        x.update(status='pending', created=now_ms())
    else:
        db.parts.append(dict(id=m.new_id(), appointId=d['id'], userId=u['id'], status='pending', created=now_ms()))
    push(d['ownerId'], 3, u, '报名了“%s”约会' % d['theme'], d)
    add = award(u, 'apply')
    return ok(addScore=str(add), score=str(add))


@route('/participation/updateParticipation/')
def update_participation(p):
    """type "1" (an application, by id or by userId+appointId): status 2 accept, 1 refuse, 3 cancel;
    type "0" (a friend request, by id): status 2 follow back, 1 delete."""
    status = p.get('status')
    if p.get('type') == '0':
        f = next((x for x in db.follows if x['id'] == p.get('id')), None)
        if not f or f['dismissed']:
            return fail('0610', '已删除')
        f['dismissed'] = True
        if status == '2' and not any(x for x in db.follows if x['userId'] == f['friendId'] and x['friendId'] == f['userId']):
            db.follows.append(dict(id=m.new_id(), userId=f['friendId'], friendId=f['userId'], created=now_ms(),
                                   dismissed=True))
        return ok(addScore='0', score='0')
    x = next((x for x in db.parts if x['id'] == p.get('id')), None) if p.get('id') else \
        next((x for x in db.parts if x['userId'] == p.get('userId') and x['appointId'] == p.get('appointId')), None)
    if not x:
        return fail('0301', '报名不存在')
    d = db.dates[x['appointId']]
    if status == '3':
        if x['status'] == 'accepted':
            return fail('0610', '您报名的约会已经通过啦')
        if x['status'] != 'pending':
            return fail('0608', '您已经取消过了')
        x['status'] = 'cancelled'
        return ok(addScore='0', score='0')
    if status == '1':
        x['status'] = 'refused'
        return ok(addScore='0', score='0')
    if d['closed']:
        return fail('0614', '约会已被管理员删除')
    if d['time'] <= now_ms():
        return fail('0615', '约会已经结束')
    if x['status'] == 'cancelled':
        return fail('0609', '对方已经取消报名')
    if x['status'] == 'accepted':
        return fail('0610', '你已经接受该请求')
    if inum(d['number']) and len(active(d, ('accepted',))) >= inum(d['number']):
        return fail('0001', '参加报名人数已满！')
    x['status'] = 'accepted'
    o = user(d['ownerId'])
    push(x['userId'], 2, o, '我接受了你在“%s”中的报名，记得准时参加哦' % d['theme'], d)
    add = award(o, 'accept')
    return ok(addScore=str(add), score=str(add))


# ---- comments and evaluations ------------------------------------------------------------------

@route('/review/getRemarkAll/')
def remarks(p):
    found = sorted([c for c in db.comments if c['appointId'] == p.get('appointId')], key=lambda c: -c['created'])
    out = []
    for c in m.page_of(found, p.get('page'), PAGE):
        u = user(c['userId'])
        out.append(dict(face(u), id=c['id'], uuId=u['id'], content=c['content'],
                        createDate=fmt(c['created'], '%Y-%m-%d %H:%M')))
    return ok(result=out)


@route('/review/addRemark/')
def add_remark(p):
    """commentId names the comment replied to (its "id" in getRemarkAll), uuId its writer."""
    u, d = me(p), db.dates.get(p.get('appointId') or '')
    if not u or not d:
        return fail('0301', '约会不存在')
    if u['locked']:
        return fail('0605', '亲，您的账号已被锁定，请联系管理员')
    replied = next((c for c in db.comments if c['id'] == p.get('commentId')), None)
    to = p.get('uuId') or (replied['userId'] if replied else '')
    db.comments.append(dict(id=m.new_id(), appointId=d['id'], userId=u['id'], content=p.get('content', ''),
                            replyTo=p.get('commentId') or '', replyUserId=to, created=now_ms()))
    if p.get('commentId'):
        if to and to != u['id']:
            push(to, 9, u, p.get('content', ''), d)
    elif d['ownerId'] != u['id']:
        push(d['ownerId'], 4, u, p.get('content', ''), d)
    add = award(u, 'comment')
    return ok(score=str(add), addScore=str(add))


@route('/sysuser/addAppraise/')
def add_appraise(p):
    """Evaluation of a finished date. imgUrl1..5 are /uploadServlet URLs with "/" written as "_"."""
    u, d = me(p), db.dates.get(p.get('appointId') or '')
    if not u or not d:
        return fail('0301', '约会不存在')
    if u['locked']:
        return fail('0605', '亲，您的账号已被锁定，请联系管理员')
    if evaluated(d, u['id']):
        return fail('0602', '您已经评价过一次啦')
    imgs = []
    for i in range(1, 6):
        v = p.get('imgUrl%d' % i)
        if v:
            imgs.append(next((m.url_of(k) for k in db.files if m.url_of(k).replace('/', '_') == v), v.replace('_', '/')))
    e = dict(id=m.new_id(), appointId=d['id'], userId=u['id'], content=p.get('content', ''), images=imgs,
             created=now_ms(), **{k: p.get(k, '0') for k in ('total', 'environ', 'consume', 'credit')})
    db.evals.append(e)
    add = award(u, 'evaluate')
    return ok(id=e['id'], addScore=str(add), score=str(add))


@route('/sysuser/getAppointAppraise/')
def appraises(p):
    found = sorted([e for e in db.evals if e['appointId'] == p.get('appointId')], key=lambda e: -e['created'])
    out = []
    for e in m.page_of(found, p.get('page'), PAGE):
        u = user(e['userId'])
        out.append(dict(face(u), content=e['content'], createDate=fmt(e['created'], '%Y-%m-%d %H:%M'),
                        type=str(inum(e['total'])), imgResult=[dict(image=i) for i in e['images']]))
    return rows(out)


# ---- friends, blacklist, visits ----------------------------------------------------------------

def blocked(uid, fid):
    return any(b for b in db.blacks if b['userId'] == uid and b['friendId'] == fid)


@route('/friend/searchList/')
def friends(p):
    uid = p.get('userId')
    found = sorted([f for f in db.follows if f['userId'] == uid and user(f['friendId'])], key=lambda f: -f['created'])
    out = [dict(face(user(f['friendId'])), id=f['id'], createDate=str(f['created']))
           for f in m.page_of(found, p.get('page'), PAGE)]
    return rows(out, applyNum=str(len(pending_requests(uid))))


@route('/participation/searchFriendList/')
def friend_requests(p):
    found = sorted(pending_requests(p.get('userId')), key=lambda f: -f['created'])
    out = [dict(face(user(f['userId'])), id=f['id'], createDate=str(f['created']))
           for f in m.page_of(found, p.get('page'), PAGE)]
    return ok(result=out, applyNum=str(len(found)))  # "0000" + []: VerificationFriendActivity's "no requests" hint


@route('/friend/getFriendFuzzy/')
def search_users(p):
    q, uid = (p.get('seq') or '').strip(), p.get('userId')
    found = [u for u in db.users.values() if q and u['id'] != uid and (q in u['seq'] or q in u['nickName'])]
    found.sort(key=lambda u: u['seq'])
    return rows([face(u) for u in m.page_of(found, p.get('page'), PAGE)],
                applyNum=str(len(pending_requests(uid))))


@route('/friend/updateFriend/')
def update_friend(p):
    """type 0 unblock, 1 block, 2 unfollow."""
    uid, fid, kind = p.get('userId'), p.get('friendId'), p.get('type')
    if kind in ('1', '2'):
        db.follows[:] = [f for f in db.follows if not (f['userId'] == uid and f['friendId'] == fid)]
    if kind == '1' and not blocked(uid, fid):
        db.blacks.append(dict(userId=uid, friendId=fid, created=now_ms()))
    if kind == '0':
        db.blacks[:] = [b for b in db.blacks if not (b['userId'] == uid and b['friendId'] == fid)]
    return ok()


@route('/friend/getBlackList/')
def black_list(p):
    found = sorted([b for b in db.blacks if b['userId'] == p.get('userId') and user(b['friendId'])],
                   key=lambda b: -b['created'])
    return ok(result=[dict(face(user(b['friendId'])), black=True) for b in m.page_of(found, p.get('page'), PAGE)])


@route('/friend/searchBlack/')
def search_black(p):
    return ok(isBlack='1' if blocked(p.get('friendId'), p.get('userId')) else '0')


@route('/visitor/saveSeePerson/')
def save_visit(p):
    """type "0": friendId is a date's id; "1": a person's."""
    if me(p) and p.get('friendId'):
        db.visits.append(dict(visitorId=p['userId'], kind=p.get('type', '1'), targetId=p['friendId'], time=now_ms()))
    return ok()


@route('/visitor/getSeeList/')
def see_list(p):
    """type "0": who viewed the date appointId; "1": who viewed the person userId."""
    if p.get('type') == '0':
        d = db.dates.get(p.get('appointId') or '')
        seen = viewers(d) if d else []
    else:
        seen = visitors(p.get('userId'))
    out = [dict(face(u), lookDate=fmt(t)) for u, t in m.page_of(seen, p.get('page'), PAGE)]
    return rows(out) if p.get('type') == '1' else ok(result=out)


@route('/visitor/getSeeInfo/')
def see_info(p):
    """Another person's page. isFriend: 1 I follow them, 2 I blocked them, 0 neither."""
    uid, f = p.get('userId'), user(p.get('friendId'))
    if not f:
        return fail('0301', '用户不存在')
    follows = any(x for x in db.follows if x['userId'] == uid and x['friendId'] == f['id'])
    dates = db.dates.values()
    return ok(**dict(face(f), height=f['height'], feeling=f['feeling'], job=f['job'], smoking=f['smoking'],
                               signature=f['signature'], result=wall(f),
                               imgResult=[dict(image=u['imgUrl'], friendId=u['id']) for u, _ in visitors(f['id'])[:6]],
                               seeTime=fmt(f['lastLogin'] or f['created']),
                               isFriend='2' if blocked(uid, f['id']) else '1' if follows else '0',
                               startNum=str(len([d for d in dates if d['ownerId'] == f['id']])),
                               joinNum=str(len([d for d in dates if d['ownerId'] != f['id'] and taken_part(d, f['id'])]))))


# ---- programs ----------------------------------------------------------------------------------

def program(p):
    return next((x for x in db.programs if x['programId'] == p.get('programId')), None)


@route('/program/list/')
def program_list(p):
    week = now_ms() - 7 * 86400000
    return ok(result=[dict(programId=x['programId'], name=x['name'], imgUrl=m.url_of(x['imgUrl']),
                           new=x['created'] > week) for x in m.page_of(db.programs, p.get('page'), PAGE)])


@route('/program/details/')
def program_details(p):
    x = program(p)
    if not x:
        return fail('0301', '节目不存在')
    return ok(name=x['name'], desc=x['desc'], activity=x['activity'], imgUrl=m.url_of(x['imgUrl']),
              openDate=str(x['openDate']), number=x['number'], dateString=x['dateString'], type=x['type'])


@route('/program/getRule/')
def program_rule(p):
    """html is the address of the rules page: ProgramRuleActivity loads it as a URL."""
    x = program(p)
    return ok(html='%s/api/program/rule?programId=%s' % (m.API, x['programId'])) if x else fail('0301', '节目不存在')


def program_rule_page(q):
    """GET /api/program/rule?programId=: the rules page of a program."""
    x = program(q)
    return '<html><head><meta charset="utf-8"></head><body>%s</body></html>' % (x['rule'] if x else '节目不存在')


@route('/program/apply/')
def program_apply(p):
    if not program(p):
        return fail('0301', '节目不存在')
    if any(a for a in db.applies if a['programId'] == p.get('programId') and a['userId'] == p.get('userId')):
        return fail('0610', '您已经报过名了')
    db.applies.append(dict(p, time=now_ms()))
    return ok()


# ---- game pages (HTML) -------------------------------------------------------------------------

GAME = """<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
<title>%(title)s</title></head><body style="font-family:sans-serif;text-align:center;background:#%(bg)s">
<h2>%(title)s</h2><p>%(rule)s</p><p>金币：<b id="n">0</b> 剩余：<b id="t">10</b>秒</p>
<button id="b" style="font-size:2em;padding:.5em 1em">%(button)s</button>
<p><a id="share" href="##fengxiang?gold=0&userId=%(uid)s">分享得金币</a></p>
<script>var n=0,t=10,on=false,b=document.getElementById('b');
function end(){var a=document.getElementById('share');new Image().src='%(score)s&gold='+n;
a.href='##fengxiang?gold='+n+'&userId=%(uid)s';a.innerHTML='得到'+n+'金币，分享给好友';}
b.onclick=function(){if(t<=0)return;if(!on){on=true;var i=setInterval(function(){t--;
document.getElementById('t').innerHTML=t;if(t<=0){clearInterval(i);end();}},1000);}
n++;document.getElementById('n').innerHTML=n;};</script></body></html>"""

GAMES = {'initBird': dict(title='小鸟快飞', rule='10秒内点得越多，小鸟飞得越高', button='飞!', bg='bbdefb'),
         'initGold': dict(title='抢金币', rule='10秒内点得越多，抢到的金币越多', button='抢!', bg='ffe082')}


def game_page(name, q):
    """/game/initBird, /game/initGold: a tap game whose share link carries the "##fengxiang" marker
    GameBirdActivity/GameGoldActivity look for, as a link inside the page (same-document: the WebView reports it
    in onPageFinished, while a link to another page closes the game); at the end the page sends the gold won to
    /game/score, which keeps it as points."""
    uid = q.get('userId', '')
    if name == 'score':
        gold = min(inum(q.get('gold')), db.config['maxGameGold'])
        if user(uid) and gold > 0:
            m.add_event(user(uid), 'game', '游戏得金币', gold, 'game')
        return '<html><head><meta charset="utf-8"></head><body>得到%d金币</body></html>' % gold
    g = dict(GAMES[name], uid=uid, score='%s/api/game/score?game=%s&userId=%s' % (m.API, name, uid))
    return GAME % g
