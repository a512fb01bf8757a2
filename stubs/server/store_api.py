"""Stand-in for the points store server (ConnectionUtil.postStore: a form POST whose "por" names the
operation). Each handler takes the form fields and returns the reply in the shape of the bean
RemoteImpl parses ("code" "0" ok; 1 fail, 4 illegal request, 5 off the shelf, 6 no stock,
7 payment failed, 9 already collected, 11 ten addresses already, 14 closed, 18 already reviewed,
19 already paid, 23 cancelled). Users are named by their userCode (FlyApplication.USER_CODE)."""
import base64
import binascii
import hashlib
import urllib.parse

import model as m
from model import db, now_ms, fmt, inum, num

OPS = {}
SIGNED = {'107', '202', '203', '204', '205', '207'}  # RemoteImpl adds "sign" to these


def op(*codes):
    def deco(f):
        for c in codes:
            OPS[c] = f
        return f
    return deco


def ok(message='成功', /, **kw):
    return dict(kw, code='0', message=message)


def fail(code, message, /, **kw):
    return dict(kw, code=code, message=message)


def der(b, i=0):
    """The content of the DER element at i, and the index after it."""
    size, i = b[i + 1], i + 2
    if size & 0x80:
        size, i = int.from_bytes(b[i:i + (size & 0x7f)], 'big'), i + (size & 0x7f)
    return b[i:i + size], i + size


def private_key():
    """n and d of the store's RSA key (config storeKey, PKCS#8 Base64; RsaUtil holds its public half)."""
    outer = der(base64.b64decode(db.config['storeKey']))[0]
    i = der(outer, der(outer)[1])[1]  # past version and algorithm
    rsa, ints, i = der(der(outer, i)[0])[0], [], 0
    for _ in range(4):  # version, n, e, d
        v, i = der(rsa, i)
        ints.append(int.from_bytes(v, 'big'))
    return ints[1], ints[3]


def signed(f):
    """sign = RsaUtil (RSA, PKCS#1 v1.5) of the MD5 hex of the other fields as "k=v&..." sorted by key
    (HashMapUtil.getStringByMapSort)."""
    n, d = private_key()
    try:
        plain = pow(int.from_bytes(base64.b64decode(f.get('sign') or ''), 'big'), d, n).to_bytes((n.bit_length() + 7) // 8, 'big')
        text = plain[plain.index(b'\x00', 2) + 1:] if plain[:2] == b'\x00\x02' else b''
    except (ValueError, OverflowError, binascii.Error):
        return False
    fields = '&'.join('%s=%s' % kv for kv in sorted(f.items()) if kv[0] != 'sign')
    return text == hashlib.md5(fields.encode('utf-8')).hexdigest().encode()


def handle(f):
    if f.get('proIden') != db.config['proIden'] or f.get('por') in SIGNED and not signed(f):
        return fail('4', '请求非法')
    h = OPS.get(f.get('por'))
    return h(f) if h else fail('4', '请求非法')


def money(v):
    return ('%.2f' % v).rstrip('0').rstrip('.')


def ware_row(w):
    return dict(id=w['id'], name=w['name'], img_url=w['img_url'], price=w['price'], cash=w['cash'],
                bum_convert=str(w['bum_convert']))


# ---- wares -------------------------------------------------------------------------------------

@op('100')
def home(f):
    featured = [ware_row(w) for w in db.wares.values() if w['featured'] and w['on_sale']]
    return ok(host=m.STORE_IMG, lunbo=[dict(id=s['id'], img_url=s['img_url'], url=s['img_url'])
                                       for s in db.config['storeSliders']],
              fenlei=db.categories, list=featured, pages=str(m.pages(len(featured), 10)))


@op('101')
def ware_list(f):
    """cat_id "0" all; name searches; filter 2: cash between filter1 and filter2, 3: points between
    them (filter2 "-1" no upper bound); sort_by 0 popular, 1 price, 2 sold, 3 newest, 4 featured,
    sort_type 1 ascending, 2 descending; pageNum counts from 0."""
    found = [w for w in db.wares.values() if w['on_sale'] and f.get('cat_id') in (None, '', '0', w['cat_id'])
             and (f.get('name') or '') in w['name']]
    field = {'2': 'cash', '3': 'price'}.get(f.get('filter'))
    if field:
        lo, hi = num(f.get('filter1')), num(f.get('filter2'), -1)
        found = [w for w in found if num(w[field]) >= lo and (hi < 0 or num(w[field]) <= hi)]
    key = {'1': lambda w: num(w['price']) + num(w['cash']), '2': lambda w: w['bum_convert'],
           '3': lambda w: w['created']}.get(f.get('sort_by'))
    if key:
        found.sort(key=key, reverse=f.get('sort_type') == '2')
    else:
        found.sort(key=lambda w: (w['featured'], w['bum_convert']) if f.get('sort_by') == '4' else w['bum_convert'],
                   reverse=True)
    size = inum(f.get('pageSize'), 10) or 10
    return ok(host=m.STORE_IMG, list=[ware_row(w) for w in m.page_of(found, f.get('pageNum'), size, 0)],
              pages=str(m.pages(len(found), size)))


def bought(w, code):
    return sum(inum(o['goods_nums']) for o in db.orders.values()
               if o['goods_id'] == w['id'] and o['user_id'] == code and o['status'] not in ('6', '8'))


@op('102')
def ware_detail(f):
    w = db.wares.get(f.get('id') or '')
    if not w or not w['on_sale']:
        return fail('5', '商品已下架')
    limit = inum(w['restriction'])
    available = max(limit - bought(w, f.get('user_id')), 0) if limit else w['nums']
    questions = [c for c in db.store_comments if c['id'] == w['id'] and c['type'] == '2']
    r = ok(host=m.STORE_IMG, **{k: w[k] for k in ('id', 'shop_id', 'name', 'img_url', 'price', 'cash', 'flag',
                                                  'is_self', 'is_express', 'freight', 'ys_type', 'introduce',
                                                  'shop_introduce', 'shop_tel', 'restriction')})
    r.update(nums=str(w['nums']), bum_convert=str(w['bum_convert']), available=str(available),
             state='4' if w['nums'] <= 0 else '0', gou_zixuns=str(len(questions)), details=w['details'],
             images=[dict(id=w['id'], url=u, img_url=u) for u in w['images']])
    return r


@op('103')
def ware_intro(f):
    w = next((w for w in db.wares.values() if f.get('id') in (w['id'], w['shop_id'])), None)
    if not w:
        return fail('5', '商品已下架')
    return ok(details=w['details'], images=[dict(id=w['id'], url=u, img_url=u) for u in w['images']])


@op('104')
def comments(f):
    """type 1 reviews (message URL-encoded, as the screens decode it), 2 questions; limit1 is the
    offset (ShopWareCommentActivity steps it by limit2), limit2 the count; pages is the number of entries
    (ShopDetailsActivity shows "more" when it is above the 3 it shows)."""
    kind, size = f.get('type'), inum(f.get('limit2'), 10) or 10
    found = sorted([c for c in db.store_comments if c['id'] == f.get('id') and c['type'] == kind],
                   key=lambda c: -c['created'])
    out = [dict(nike_name=c['nike_name'], user_name=c['user_name'][:3] + '****' + c['user_name'][-4:],
                create_time=fmt(c['created']), reply=c['reply'],
                message=urllib.parse.quote(c['message']) if kind == '1' else c['message'])
           for c in found[max(inum(f.get('limit1')), 0):][:size]]
    return ok(json=out, pages=str(len(found)), pageTotal=str(len(found)))


@op('105')
def post_comment(f):
    o = db.orders.get(f.get('order_num') or '')
    if o and f.get('type') == '1':
        if o['status'] == '5':
            return fail('18', '已经评论过啦')
        if o['status'] != '4':
            return fail('1', '确认收货后才能评价')
        o['status'] = '5'
    db.store_comments.append(dict(id=f.get('id'), type=f.get('type', '1'), message=f.get('message', ''),
                                  nike_name=f.get('nike_name') or '', user_name=f.get('user_name') or '',
                                  user_id=f.get('user_id'), order_num=f.get('order_num') or '', reply='',
                                  created=now_ms()))
    return ok('提交成功')


def freight_token(ware_id, amount):
    """rsa_yunfei: the freight with a check value, handed back at submit."""
    return '%s|%s' % (amount, hashlib.sha1(('%s%s%s' % (db.config['proIden'], ware_id, amount)).encode()).hexdigest()[:12])


@op('107')
def freight(f):
    w = db.wares.get(f.get('id') or '')
    if not w:
        return fail('5', '商品已下架')
    method = next((s for s in w['ys_type'] if s['code'] == f.get('type')), None)
    amount = money(num(method['cost']) if method else num(w['freight']))
    return ok(freight=amount, rsa_yunfei=freight_token(w['id'], amount))


# ---- orders ------------------------------------------------------------------------------------
# status: 1 unpaid, 2 paid (to ship), 3 shipped, 4 received (to review), 5 done, 7 expired, 8 closed

@op('202')
def submit(f):
    u, w = m.by_code(f.get('user_id')), db.wares.get(f.get('goods_id') or '')
    n = inum(f.get('goods_nums'))
    if not u:
        return fail('1', '请先登录')
    if not w or not w['on_sale'] or w['flag'] == '0':
        return fail('5', '商品已下架')
    if n <= 0 or w['nums'] < n:
        return fail('6', '库存不足')
    if inum(w['restriction']) and bought(w, u['userCode']) + n > inum(w['restriction']):
        return fail('1', '宝贝限购%s件' % w['restriction'])
    token = f.get('rsa_yunfei') or '0'
    amount = token.partition('|')[0]
    if '|' in token and freight_token(w['id'], amount) != token:
        return fail('4', '请求非法')
    db.order_seq += 1
    num_ = fmt(now_ms(), '%Y%m%d%H%M%S') + '%04d' % db.order_seq
    w['nums'] -= n
    db.orders[num_] = dict(
        id=num_, order_num=num_, user_id=u['userCode'], user_name=f.get('user_name') or u['phone'],
        goods_id=w['id'], p_id=w['id'], shop_id=w['shop_id'], goods_name=w['name'], img_url=m.STORE_IMG + w['img_url'],
        goods_nums=str(n), price_nums=str(n), price_pay=w['price'], cash_pay=w['cash'], spending=w['price'],
        cash_spend=w['cash'], spending_total=money(num(w['price']) * n), cash_pay_total=money(num(w['cash']) * n),
        freight=money(num(amount)), discount='0', draw_type=f.get('draw_type') or '2', address=f.get('address') or '',
        connect_name=f.get('connect_name') or '', connect=f.get('connect') or '', note=f.get('note') or '',
        create_time=fmt(now_ms()), status='1', pay_type='', draw_cd='', draw_name=w['shop_introduce'],
        draw_tel=w['shop_tel'], draw_time='', valid_date='', delivery_time='', express_name='', waybill_num='',
        end_receipt='', zip_code='', paidAt=0)
    return ok('提交成功', order_num=num_, spending=db.orders[num_]['spending_total'], sign=f.get('sign'))


def order_of(f):
    o = db.orders.get(f.get('order_num') or '')
    return o if o and o['user_id'] == f.get('user_id') else None


def public(o):
    return {k: v for k, v in o.items() if k != 'paidAt'}


@op('200')
def orders(f):
    """draw_type "" or "0" all, else 1 pick-up / 2 delivery; page counts from 1."""
    found = sorted([o for o in db.orders.values() if o['user_id'] == f.get('user_id')
                    and f.get('draw_type') in (None, '', '0', o['draw_type'])], key=lambda o: o['order_num'],
                   reverse=True)
    size = inum(f.get('pageSize'), 10) or 10
    return ok(host=m.STORE_IMG, result=[public(o) for o in m.page_of(found, f.get('page'), size)],
              pageNum=str(m.pages(len(found), size)))


@op('201')
def order_detail(f):
    o = order_of(f)
    return ok(host=m.STORE_IMG, info=public(o)) if o else fail('1', '订单不存在')


@op('203')
def cancel(f):
    o = order_of(f)
    if not o:
        return fail('1', '订单不存在')
    if o['status'] in ('6', '8'):
        return fail('14', '订单已关闭')
    refund = 0
    if o['status'] == '2' and not num(o['cash_pay_total']) and not num(o['freight']):
        refund = inum(o['spending_total'])
        m.add_event(m.by_code(o['user_id']), 'shop', '取消订单退回积分', refund, 'shop')
    elif o['status'] != '1':
        return fail('1', '订单已发货，不能取消')
    db.wares[o['goods_id']]['nums'] += inum(o['goods_nums'])
    o['status'] = '8'
    return fail('23', '取消成功', price=str(refund))


@op('204')
def pay(f):
    """pay_type 2 pays the points from the user's score; 1 returns the Alipay order string (the
    payment itself is Alipay's, which the app's stand-in never completes)."""
    o = order_of(f)
    u = m.by_code(f.get('user_id'))
    if not o or not u:
        return fail('1', '订单不存在')
    if o['status'] != '1':
        return fail('19', '订单已支付')
    cash = num(o['cash_pay_total']) + num(o['freight'])
    if f.get('pay_type') == '1':
        info = ('partner=""&seller_id=""&out_trade_no="%s"&subject="%s"&body="%s"&total_fee="%s"'
                '&notify_url="http://store.example/app/notify"&service="mobile.securitypay.pay"'
                '&payment_type="1"&_input_charset="utf-8"&it_b_pay="30m"'
                % (o['order_num'], o['goods_name'], o['goods_name'], money(cash)))
        sign = hashlib.sha1((db.config['proIden'] + info).encode()).hexdigest()
        o['pay_type'] = '1'
        return ok(host=m.STORE_IMG, orderInfor='%s&sign="%s"&sign_type="RSA"' % (info, sign))
    points = inum(o['spending_total'])
    if cash > 0:
        return fail('7', '请使用支付宝支付现金部分')
    if u['score'] < points:
        return fail('7', '积分不足')
    m.add_event(u, 'shop', '兑换' + o['goods_name'], -points, 'shop')
    o.update(status='2', pay_type='2', paidAt=now_ms())
    db.wares[o['goods_id']]['bum_convert'] += inum(o['goods_nums'])
    return ok('支付成功', host=m.STORE_IMG, orderInfor='')


@op('205')
def receive(f):
    o = order_of(f)
    if not o:
        return fail('1', '订单不存在')
    if o['status'] not in ('2', '3'):
        return fail('22', '已经确认收货')
    o['status'] = '4'
    return ok('确认收货成功')


@op('207')
def delete(f):
    o = order_of(f)
    if not o or o['status'] not in ('5', '6', '7', '8'):
        return fail('1', '订单不能删除')
    del db.orders[o['order_num']]
    return ok('删除成功')


def ship(o):
    """What the merchant does with a paid order (run by server.py's sweeper)."""
    o.update(status='3', delivery_time=fmt(now_ms()), end_receipt=fmt(now_ms() + 7 * 86400000))
    if o['draw_type'] == '1':
        o.update(draw_cd='%06d' % (int(o['order_num'][-6:]) % 1000000), draw_time=o['delivery_time'],
                 valid_date=o['end_receipt'])
    else:
        o.update(express_name='微约快递', waybill_num='WY' + o['order_num'])


# ---- favourites and addresses ------------------------------------------------------------------

@op('505')
def collect(f):
    if any(x for x in db.favs if x['user_id'] == f.get('user_id') and x['obj_id'] == f.get('obj_id')):
        return fail('9', '已经收藏过了')
    if f.get('obj_id') not in db.wares:
        return fail('5', '商品已下架')
    db.favs.append(dict(id=m.new_id(), user_id=f.get('user_id'), obj_id=f.get('obj_id'), created=now_ms()))
    return ok('收藏成功')


@op('506')
def collections(f):
    found = sorted([x for x in db.favs if x['user_id'] == f.get('user_id') and x['obj_id'] in db.wares],
                   key=lambda x: -x['created'])
    size = inum(f.get('pageSize'), 10) or 10
    out = [dict(ware_row(db.wares[x['obj_id']]), id=x['id'], obj_id=x['obj_id'])
           for x in m.page_of(found, f.get('page'), size)]
    return ok(host=m.STORE_IMG, list=out, pageNums=str(m.pages(len(found), size)))


@op('507')
def uncollect(f):
    db.favs[:] = [x for x in db.favs if not (x['user_id'] == f.get('user_id') and x['id'] == f.get('id'))]
    return ok('删除成功')


def addresses(code):
    return [a for a in db.addresses if a['user_id'] == code]


def address_out(a):
    return dict(code='0', **{k: a[k] for k in ('id', 'area', 'address', 'connect_name', 'connect_tel', 'is_default')})


@op('5001')
def address_list(f):
    return ok(list=[address_out(a) for a in addresses(f.get('user_id'))])


@op('5002')
def save_address(f):
    mine = addresses(f.get('user_id'))
    keys = ('area', 'address', 'connect_name', 'connect_tel')
    if len(mine) >= 10:
        return fail('11', '收货地址已达上限')
    if any(all(a[k] == (f.get(k) or '') for k in keys) for a in mine):
        return fail('1', '地址已存在')
    db.addresses.append(dict(id=m.new_id(), user_id=f.get('user_id'), is_default='0' if mine else '1',
                             **{k: f.get(k) or '' for k in keys}))
    return ok('保存成功')


@op('5003')
def default_or_delete(f):
    """action 1 deletes, 2 makes the address the default."""
    mine = addresses(f.get('user_id'))
    a = next((a for a in mine if a['id'] == f.get('id')), None)
    if not a:
        return fail('1', '地址不存在')
    if f.get('action') == '1':
        db.addresses.remove(a)
        if a['is_default'] == '1' and len(mine) > 1:
            next(x for x in mine if x is not a)['is_default'] = '1'
    else:
        for x in mine:
            x['is_default'] = '1' if x is a else '0'
    return ok()


@op('5004')
def default_address(f):
    a = next((a for a in addresses(f.get('user_id')) if a['is_default'] == '1'), None)
    return ok(**address_out(a)) if a else ok(address=None)
