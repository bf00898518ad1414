// State and operations of the replacement shop server: stands in for the shop's data behind its SOAP operations and form posts.
package stub.shop;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Catalogue, regions, payment and shipping come from seed.json; members, carts, addresses,
 * orders, returns and their logs are made by the calls. Every reply is a map that Gson writes
 * without escapes.
 */
public class Shop {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	static class Cat { long id; String name, image; List<Prop> props; List<Cat> children = new ArrayList<Cat>(); transient Cat parent; }
	static class Prop { String name; List<String> values; }
	static class Limit { int num; String message; }
	static class Group { String title; double price; int days; transient long end; }
	static class Goods {
		long id, cat, brand; String sn, name, image, intro, barcode; double price; int store, buy; boolean preorder;
		List<String> gallery = new ArrayList<String>(); List<Integer> tags = new ArrayList<Integer>();
		Map<String, String> props = new HashMap<String, String>(); List<Object> specs, params; Limit limit; Group group;
	}
	static class Brand { long id; String name; }
	static class Region { long id; String name; boolean local; List<Region> children = new ArrayList<Region>(); transient Region parent; }
	static class Pay { long id; String name; boolean online; }
	static class Ship { long type_id; String name; double price; }
	static class Store { String name, address, phone; double lon, lat; }
	static class Ad { long aid; String name, image, url; }
	static class Coupon { String sn; double discount; transient boolean used; }
	static class Seed {
		List<Cat> categories; List<Brand> brands; List<double[]> prices; List<Goods> goods; List<Region> regions;
		List<Pay> payments; List<Ship> shippings; List<Store> shops; List<Ad> ads; List<Coupon> coupons;
	}

	static class Member {
		long id; int mp; String phone, pass, token = "", openid, face = "", name = "", email = "", idCard = "";
		String province = "", city = "", babyName = "", babySex = "", babyBirth = "0";
		List<Line> cart = new ArrayList<Line>();
		boolean stale;
	}
	/** A member's calls while the token is stale (expire), until createNewToken or a login. */
	static class Stale extends RuntimeException {}
	static class Line { long id; Goods g; int num; }
	static class Addr { long id, member, provinceId, cityId, villageId; boolean def; String name, mobile, addr, province = "", city = "", region = "", village = ""; }
	static class Item { Goods g; int num, state; double price; }
	static class Order {
		long id, created; String sn, track; Member m; Addr addr; Pay pay; Ship ship; Coupon coupon;
		List<Item> items = new ArrayList<Item>(); double goods, shipping, amount; int points, gained, status; String returns = "0"; boolean thaw = true;
		List<Object[]> log = new ArrayList<Object[]>(), kuaidi = new ArrayList<Object[]>();
	}
	static class Ret { Order o; Item it; String reason, bank, idNo, name; int type, num, state; long time; }
	static class Sms { String code; long sent; int count; boolean checked; }

	private final Seed seed;
	private final Map<Long, Goods> goods = new LinkedHashMap<Long, Goods>();
	private final Map<Long, Cat> cats = new HashMap<Long, Cat>();
	private final Map<Long, Region> regions = new HashMap<Long, Region>();
	private final Map<Long, Member> members = new LinkedHashMap<Long, Member>();
	private final Map<Long, Addr> addrs = new LinkedHashMap<Long, Addr>();
	private final Map<Long, Order> orders = new LinkedHashMap<Long, Order>();
	private final List<Ret> rets = new ArrayList<Ret>();
	private final Map<String, Sms> sms = new HashMap<String, Sms>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private long seq = 1;
	private String host;
	private List<String> args;
	private String op;

	public Shop() {
		seed = GSON.fromJson(new InputStreamReader(Shop.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), Seed.class);
		for (Cat c : seed.categories) index(c, null);
		for (Region r : seed.regions) index(r, null);
		long now = System.currentTimeMillis() / 1000;
		for (Goods g : seed.goods) {
			goods.put(g.id, g);
			if (g.group != null) g.group.end = now + g.group.days * 86400L;
		}
	}

	private void index(Cat c, Cat parent) {
		c.parent = parent;
		cats.put(c.id, c);
		for (Cat k : c.children) index(k, c);
	}

	private void index(Region r, Region parent) {
		r.parent = parent;
		regions.put(r.id, r);
		for (Region k : r.children) index(k, r);
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	static Map<String, Object> ok(String message, Object data) { return m("status", 1, "message", message, "data", data); }
	static Map<String, Object> done(String message) { return m("status", 1, "message", message); }
	static Map<String, Object> fail(String message) { return m("status", 0, "message", message); }
	static Map<String, Object> lost() { return m("status", 2, "message", "登录已失效，请重新登录"); }

	static Map<String, Object> with(Map<String, Object> r, String key, Object value) {
		r.put(key, value);
		return r;
	}

	static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }
	static String s(Object o) { return String.valueOf(o); }
	static long now() { return System.currentTimeMillis(); }

	static long num(String s) {
		try {
			return (long) Double.parseDouble(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	static double dbl(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private String a(int i) { return i < args.size() && args.get(i) != null ? args.get(i).trim() : ""; }

	/** Image paths in the data are fs:/...; replies carry the full address on this server. */
	private String img(String path) { return path != null && path.startsWith("fs:") ? "http://" + host + "/statics" + path.substring(3) : path; }

	private Member mem(String id) {
		Member u = members.get(num(id));
		if (u != null && u.stale && op != null && !op.equals("createNewToken")) throw new Stale();
		return u;
	}

	private Member byPhone(String phone) {
		for (Member u : members.values()) if (u.phone.equals(phone)) return u;
		return null;
	}

	private Member byOpenid(String openid) {
		for (Member u : members.values()) if (openid.equals(u.openid)) return u;
		return null;
	}

	private String token(Member u) {
		u.token = Long.toHexString(random.nextLong()) + Long.toHexString(now());
		u.stale = false;
		return u.token;
	}

	private double price(Goods g) { return g.group != null ? g.group.price : g.price; }

	private String check(Goods g, int n) {
		if (!g.preorder && n > g.store) return g.store == 0 ? g.name + "已售罄" : g.name + "库存不足";
		if (g.limit != null && n > g.limit.num) return g.limit.message;
		return null;
	}

	private boolean under(long cat, long ancestor) {
		for (Cat c = cats.get(cat); c != null; c = c.parent) if (c.id == ancestor) return true;
		return false;
	}

	private Cat top(long cat) {
		Cat c = cats.get(cat);
		while (c != null && c.parent != null) c = c.parent;
		return c;
	}

	private static int depth(Region r) {
		int d = 0;
		for (Region p = r.parent; p != null; p = p.parent) d++;
		return d;
	}

	private static <T> List<T> page(List<T> l, String page, String size) {
		int s = (int) Math.max(1, num(size)), from = (int) Math.max(0, (num(page) - 1) * s);
		return from >= l.size() ? new ArrayList<T>() : l.subList(from, Math.min(l.size(), from + s));
	}

	private Map<String, Object> brief(Goods g) {
		return m("goods_id", s(g.id), "goods_name", g.name, "goods_uri", img(g.image), "goods_price", money(price(g)));
	}

	/** Synchronised entry for one SOAP operation; null for an operation it doesn't know. */
	public synchronized String call(String op, List<String> args, String host) {
		this.args = args;
		this.host = host;
		this.op = op;
		Map<String, Object> r;
		try {
			r = soap(op);
		} catch (Stale e) {
			r = m("status", 3, "message", "登录已过期");
		} finally {
			this.op = null;
		}
		return r == null ? null : GSON.toJson(r);
	}

	/** The member's token goes stale: its next calls answer status 3 until createNewToken. */
	public synchronized void expire(String memberId) {
		members.get(num(memberId)).stale = true;
	}

	/** The last SMS code sent to the phone, as the member's phone shows it; null for none. */
	public synchronized String smsCode(String phone) {
		Sms s = sms.get(phone);
		return s == null ? null : s.code;
	}

	/**
	 * The shop's back office sends a cash-on-delivery order (status 5), as the carrier's log then
	 * shows; an online-payment order waits for billing, which never pays here, and is left as it is.
	 */
	public synchronized void ship(String sn) {
		Order o = bySn(sn);
		if (o.pay.online) return;
		o.status = 5;
		o.track = "3" + o.sn.substring(2);
		o.kuaidi.add(new Object[] { "已发货，快件已由申通快递揽收", now() });
	}

	private Map<String, Object> soap(String op) {
		Member u;
		Map<String, Object> r;
		switch (op) {
		case "checkUserName":
			if (a(0).isEmpty()) return fail("请输入手机号");
			return byPhone(a(0)) == null ? done("该手机号可以注册") : fail("该手机号已注册");
		case "sendShortMessage":
		case "sendShortMessageSearchPassword": {
			boolean register = op.equals("sendShortMessage");
			if (!a(0).matches("1\\d{10}")) return fail("手机号格式不正确");
			if (register == (byPhone(a(0)) != null)) return fail(register ? "该手机号已注册" : "该手机号未注册");
			Sms s = sms.get(a(0));
			if (s == null) sms.put(a(0), s = new Sms());
			if (s.count >= 5) return fail("今天的验证短信已用完");
			s.code = String.format("%06d", random.nextInt(1000000));
			s.sent = now();
			s.count++;
			s.checked = false;
			return ok("验证码已发送", m("leaveCount", s(5 - s.count)));
		}
		case "checkMobileValidcode": {
			Sms s = sms.get(a(0));
			if (s == null || !s.code.equals(a(1))) return fail("验证码错误");
			if (now() - s.sent > 30 * 60000L) return fail("验证码已过期");
			s.checked = true;
			return done("验证成功");
		}
		case "UserRegister":
			if (!a(0).matches("1\\d{10}")) r = fail("手机号格式不正确");
			else if (byPhone(a(0)) != null) r = fail("该手机号已注册");
			else if (a(1).isEmpty()) r = fail("请输入密码");
			else {
				u = new Member();
				u.id = seq++;
				u.phone = a(0);
				u.pass = a(1);
				members.put(u.id, u);
				r = ok("注册成功", m("member_id", s(u.id)));
			}
			if (!r.containsKey("data")) r.put("data", m("member_id", ""));
			return with(r, "code", s(r.get("status")));
		case "UserLogin":
			u = byPhone(a(0));
			r = u == null ? fail("该用户不存在") : !u.pass.equals(a(1)) ? fail("密码错误")
					: ok("登录成功", m("memberid", s(u.id), "token", token(u)));
			return with(r, "code", s(r.get("status")));
		case "checkOpenIDExist":
			u = a(0).isEmpty() ? null : byOpenid(a(0));
			return u == null ? fail("该QQ号尚未绑定账号") : ok("登录成功", m("member", m("member_id", s(u.id)), "token", token(u)));
		case "bindOpenidAndMemberid": {
			if ((u = mem(a(1))) == null) return lost();
			if (a(0).isEmpty()) return fail("QQ授权信息为空");
			Member old = byOpenid(a(0));
			if (old != null) old.openid = null;
			u.openid = a(0);
			if (u.name.isEmpty()) u.name = a(2);
			if (u.face.isEmpty()) u.face = a(3);
			return done("绑定成功");
		}
		case "checkOldPwd":
			if ((u = mem(a(0))) == null) return lost();
			return u.pass.equals(a(1)) ? done("原密码正确") : fail("原密码错误");
		case "modifyPwd":
			if ((u = mem(a(0))) == null) return lost();
			if (!u.pass.equals(a(1))) return fail("原密码错误");
			if (a(2).isEmpty()) return fail("请输入新密码");
			u.pass = a(2);
			return done("密码修改成功");
		case "modifyPasswordByShortMesg": {
			if ((u = byPhone(a(0))) == null) return fail("该用户不存在");
			Sms s = sms.get(a(0));
			if (s == null || !s.checked) return fail("请先验证手机号");
			if (a(1).isEmpty()) return fail("请输入新密码");
			u.pass = a(1);
			s.checked = false;
			return done("密码已重置");
		}
		case "getMemberInfoByID":
			if ((u = mem(a(0))) == null) return lost();
			return ok("", m("member", m("face", img(u.face), "uname", u.phone, "mobile", u.phone, "mp", s(u.mp), "lvname", "普通会员",
					"name", u.name, "email", u.email, "province", u.province, "city", u.city),
					"baby", m("baby_birthday", u.babyBirth, "baby_name", u.babyName, "baby_sex", u.babySex)));
		case "modifyMemberInfo":
			if ((u = mem(a(0))) == null) return lost();
			return modifyMember(u);
		case "createNewToken":
			if ((u = mem(a(1))) == null) return lost();
			return ok("", m("token", token(u)));
		case "getIndexAdvertisingInfo": {
			List<Object> l = new ArrayList<Object>();
			for (Ad ad : seed.ads) l.add(m("aid", s(ad.aid), "atturl", img(ad.image), "aname", ad.name, "url", img(ad.url)));
			return ok("", l);
		}
		case "getIndexPageGoodsList": {
			long n = num(a(2)) > 0 ? num(a(2)) : 10;
			List<Object> l = new ArrayList<Object>();
			for (Goods g : goods.values()) {
				if (l.size() >= n) break;
				if (a(1).equals("3") && g.group != null) {
					l.add(m("goodsid", s(g.id), "goodsname", g.name, "goodsimg", img(g.image), "price", money(g.group.price),
							"oldprice", money(g.price), "buycount", s(g.buy), "end_time", s(g.group.end)));
				} else if (!a(1).equals("3") && g.tags.contains((int) num(a(1)))) {
					l.add(with(brief(g), "buy_count", s(g.buy)));
				}
			}
			return ok("", l);
		}
		case "serchGoodsCategoryInfo": {
			List<Object> l = new ArrayList<Object>();
			if (num(a(0)) == 0) {
				for (Cat c : seed.categories) l.add(m("cat_id", c.id, "name", c.name, "image", img(c.image)));
				return ok("", l);
			}
			Cat c = cats.get(num(a(0)));
			if (c == null) return fail("分类不存在");
			l.add(node(c));
			for (Cat k : c.children) l.add(node(k));
			return ok("", l);
		}
		case "serchGoodsByKeyWords": {
			List<Goods> l = find(m("keyword", a(0), "cat", a(4)));
			sort(l, a(3));
			return ok("", m("totalSize", s(l.size()), "data", briefs(page(l, a(2), a(1)))));
		}
		case "searchGoodsList": {
			Map<String, Object> q = path(a(2));
			List<Goods> l = find(q);
			sort(l, s(q.get("sort")));
			return ok("", m("totalCount", s(l.size()), "result", briefs(page(l, a(0), a(1)))));
		}
		case "getCatCatigeryList":
			return selectors(path(a(0)));
		case "getProductInfoByCode":
			return product(goods.get(num(a(0))));
		case "getGoodsInfoListByCode": {
			List<Goods> l = new ArrayList<Goods>();
			for (Goods g : goods.values()) if (g.barcode.equals(a(0))) l.add(g);
			return ok("", briefs(l));
		}
		case "getCloseShopInfo": {
			List<Object> l = new ArrayList<Object>();
			for (Store s : seed.shops) l.add(m("Long", s(s.lon), "lat", s(s.lat), "shopName", s.name, "shopAddress", s.address, "shopPhone", s.phone));
			return ok("", m("data", l));
		}
		case "listCarts": {
			if ((u = mem(a(0))) == null) return lost();
			List<Object> l = new ArrayList<Object>();
			for (Line c : u.cart) {
				Goods g = c.g;
				l.add(m("store", s(g.store), "item", m("goods_id", s(g.id), "name", g.name, "num", s(c.num), "id", s(c.id),
						"price", money(g.price), "image_default", img(g.image), "isgroupbuy", g.group != null ? "1" : "0",
						"ispreorder", g.preorder ? "1" : "0", "islimit", g.limit != null ? "1" : "0",
						"limitn", g.limit != null ? g.limit.num : 0, "isselect", 1),
						"groupBuy", m("oldprice", money(g.price), "price", money(price(g)))));
			}
			return ok("", l);
		}
		case "uploadLocalCart":
			if ((u = mem(a(0))) == null) return lost();
			return addToCart(u);
		case "updateCartNum": {
			if ((u = mem(a(0))) == null) return lost();
			Line c = line(u, num(a(1)));
			if (c == null) return fail("购物车中没有该商品");
			if (num(a(2)) < 1) return fail("数量不正确");
			String e = check(c.g, (int) num(a(2)));
			if (e != null) return fail(e);
			c.num = (int) num(a(2));
			return done("修改成功");
		}
		case "deleteCarts": {
			if ((u = mem(a(1))) == null) return lost();
			Line c = line(u, num(a(0)));
			if (c == null) return fail("购物车中没有该商品");
			u.cart.remove(c);
			return done("删除成功");
		}
		case "getConsigneeInfoByUserID": {
			if ((u = mem(a(0))) == null) return lost();
			List<Object> l = new ArrayList<Object>();
			for (Addr d : addrs.values()) {
				if (d.member == u.id) {
					l.add(m("addr_id", s(d.id), "name", d.name, "mobile", d.mobile, "province", d.province, "city", d.city,
							"region", d.region, "village", d.village, "addr", d.addr, "def_addr", d.def ? "1" : "0",
							"province_id", s(d.provinceId), "city_id", s(d.cityId), "village_id", s(d.villageId)));
				}
			}
			return ok("", l);
		}
		case "setDefualtMemberAddress":
		case "delMemberAddress": {
			if ((u = mem(a(0))) == null) return lost();
			Addr d = addr(u, num(a(1)));
			if (d == null) return fail("地址不存在");
			if (op.equals("delMemberAddress")) {
				addrs.remove(d.id);
				if (d.def) makeDefault(u, null);
				return done("删除成功");
			}
			makeDefault(u, d);
			return done("已设为默认地址");
		}
		case "modifyConsignee2": {
			if ((u = mem(a(0))) == null) return lost();
			if (a(1).isEmpty() || a(2).isEmpty() || a(3).isEmpty()) return fail("请填写收货人、手机号和详细地址");
			Region v = regions.get(num(a(4)));
			if (v == null || depth(v) != 3) return fail("请选择小区");
			Addr d = num(a(5)) > 0 ? addr(u, num(a(5))) : newAddr(u);
			if (d == null) return fail("地址不存在");
			d.name = a(1);
			d.mobile = a(2);
			d.addr = a(3);
			d.villageId = v.id;
			d.village = v.name;
			d.region = v.parent.name;
			d.cityId = v.parent.parent.id;
			d.city = v.parent.parent.name;
			d.provinceId = v.parent.parent.parent.id;
			d.province = v.parent.parent.parent.name;
			if (a(6).equals("1") || d.def) makeDefault(u, d);
			return done("地址已保存");
		}
		case "addConsigneeInfoByUserIDString": {
			if ((u = mem(a(0))) == null) return lost();
			if (a(1).isEmpty() || a(2).isEmpty() || a(3).isEmpty()) return fail("请填写收货人、手机号和详细地址");
			Addr d = newAddr(u);
			d.name = a(1);
			d.mobile = a(2);
			d.addr = a(3);
			return done("地址已保存");
		}
		case "getProviceList":
			return regionList(seed.regions, false);
		case "getCityList":
		case "getRegionsList":
		case "getVillageListByRegionsID": {
			Region p = regions.get(num(a(0)));
			int level = op.equals("getCityList") ? 0 : op.equals("getRegionsList") ? 1 : 2;
			if (p == null || depth(p) != level) return fail("地区不存在");
			return regionList(p.children, level == 2);
		}
		case "getPaymentList": {
			List<Object> l = new ArrayList<Object>();
			for (Pay p : seed.payments) l.add(m("id", s(p.id), "name", p.name));
			return ok("", l);
		}
		case "getSippingList": {
			List<Object> l = new ArrayList<Object>();
			for (Ship p : seed.shippings) l.add(m("name", p.name, "type_id", s(p.type_id), "price", money(p.price)));
			return ok("", l);
		}
		case "addNewOrderByUserIdWithCouponAndOS":
			if ((u = mem(a(0))) == null) return lost();
			return newOrder(u);
		case "getOrderInfoByUserID": {
			if ((u = mem(a(0))) == null) return with(lost(), "data", m("totalCount", "0", "result", new ArrayList<Object>()));
			long type = num(a(1));
			List<Order> l = new ArrayList<Order>();
			for (Order o : mine(u)) {
				if (type == 11 && !shipped(o) || type == 12 && o.gained == 0 && o.points == 0
						|| type == 13 && o.status != 0) continue;
				l.add(o);
			}
			List<Object> res = new ArrayList<Object>();
			for (Order o : page(l, a(2), a(3))) res.add(order(o));
			return ok("", m("totalCount", s(l.size()), "result", res));
		}
		case "addCancelOrder": {
			Order o = bySn(a(0));
			u = a(2).isEmpty() ? null : mem(a(2));
			if (!a(2).isEmpty() && u == null) return lost();
			if (o == null || u != null && o.m != u) return fail("订单不存在");
			if (o.status != 0) return fail("该订单不能取消");
			o.status = 8;
			for (Item it : o.items) {
				if (!it.g.preorder) it.g.store += it.num;
				it.g.buy -= it.num;
			}
			o.m.mp += o.points - (o.thaw ? 0 : o.gained);
			o.thaw = false;
			if (o.coupon != null) o.coupon.used = false;
			o.log.add(new Object[] { "订单已取消：" + (a(2).isEmpty() ? "" : a(1)), now() });
			o.kuaidi.add(new Object[] { "订单已取消", now() });
			return done("订单已取消");
		}
		case "thawOrder": {
			if ((u = mem(a(1))) == null) return lost();
			Order o = orders.get(num(a(0)));
			if (o == null || o.m != u) return fail("订单不存在");
			if (o.status == 8) return fail("订单已取消");
			if (!o.thaw) return fail("积分已领取");
			o.thaw = false;
			o.status = 7;
			u.mp += o.gained;
			return done("积分已到账");
		}
		case "getOrderHistoryList": {
			if ((u = mem(a(3))) == null)
				return with(lost(), "data", m("orderPage", m("totalCount", "0"), "ordersList", new ArrayList<Object>()));
			boolean older = a(2).equals("1");
			List<Order> l = new ArrayList<Order>();
			for (Order o : mine(u)) if ((o.created < now() - 90L * 86400000) == older) l.add(o);
			List<Object> res = new ArrayList<Object>();
			for (Order o : page(l, a(0), a(1))) {
				res.add(m("sn", o.sn, "order_id", s(o.id), "desc", statusText(o), "addExp", s(o.gained), "lesExp", s(o.points),
						"factmoney", money(o.amount), "create_time", s(o.created)));
			}
			return ok("", m("orderPage", m("totalCount", s(l.size())), "ordersList", res));
		}
		case "getOrdersCanBeReturned": {
			if ((u = mem(a(2))) == null) return with(lost(), "data", m("totalCount", "0", "result", new ArrayList<Object>()));
			List<Order> l = new ArrayList<Order>();
			for (Order o : mine(u)) if (shipped(o)) l.add(o);
			List<Object> res = new ArrayList<Object>();
			for (Order o : page(l, a(0), a(1))) {
				res.add(m("sn", o.sn, "order_id", s(o.id), "goods_amount", money(o.goods), "shipping_amount", money(o.shipping),
						"order_amount", money(o.amount), "create_time", s(o.created)));
			}
			return ok("", m("totalCount", s(l.size()), "result", res));
		}
		case "getReturnsOrderList": {
			if ((u = mem(a(0))) == null) return lost();
			List<Object> l = new ArrayList<Object>();
			for (int i = rets.size() - 1; i >= 0; i--) {
				Ret t = rets.get(i);
				if (t.o.m != u) continue;
				l.add(m("ordersn", t.o.sn, "add_time", s(t.time / 1000), "photo", img(t.it.g.image), "apply_reason", t.reason,
						"type", s(t.type), "state", s(t.state), "goodsName", t.it.g.name));
			}
			return ok("", l);
		}
		case "getOrderItemsByOrderID": {
			Order o = orders.get(num(a(0)));
			if (o == null) return fail("订单不存在");
			return ok("", m("orderinfo", m("ship_name", o.addr.name, "ship_mobile", o.addr.mobile,
					"shipping_area", o.addr.province + o.addr.city + o.addr.region + o.addr.village, "ship_addr", o.addr.addr),
					"orderitems", items(o)));
		}
		case "addReturnsOrderWithBrandCard":
			if ((u = mem(a(0))) == null) return lost();
			return newReturn(u);
		default:
			return null;
		}
	}

	private Map<String, Object> modifyMember(Member u) {
		JsonObject j;
		try {
			j = JsonParser.parseString(a(1)).getAsJsonObject();
		} catch (Exception e) {
			return fail("资料格式不正确");
		}
		String v;
		if (!(v = str(j, "email")).isEmpty() && !v.contains("@")) return fail("邮箱格式不正确");
		if (!(v = str(j, "babysex")).isEmpty() && !v.equals("1") && !v.equals("2")) return fail("宝宝性别不正确");
		if (!(v = str(j, "babybirth")).isEmpty() && num(v) < 0) return fail("宝宝生日不正确");
		if (!(v = str(j, "address")).isEmpty()) {
			String[] p = v.split("\\$\\$", -1);
			if (p.length < 9) return fail("地址格式不正确");
			u.province = p[1];
			u.city = p[3];
		}
		if (!(v = str(j, "face")).isEmpty()) u.face = v;
		if (!(v = str(j, "name")).isEmpty()) u.name = v;
		if (!(v = str(j, "email")).isEmpty()) u.email = v;
		if (!(v = str(j, "babyname")).isEmpty()) u.babyName = v;
		if (!(v = str(j, "babysex")).isEmpty()) u.babySex = v;
		if (!(v = str(j, "babybirth")).isEmpty()) u.babyBirth = s(num(v));
		if (!(v = str(j, "cartID")).isEmpty()) u.idCard = v;
		return done("资料已保存");
	}

	private static String str(JsonObject j, String key) {
		JsonElement e = j.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
	}

	private Map<String, Object> node(Cat c) {
		List<Object> kids = new ArrayList<Object>();
		for (Cat k : c.children) kids.add(m("name", k.name, "cat_id", s(k.id)));
		return m("cat_id", s(c.id), "name", c.name, "hasChildren", !c.children.isEmpty(), "children", kids);
	}

	private List<Object> briefs(List<Goods> l) {
		List<Object> r = new ArrayList<Object>();
		for (Goods g : l) r.add(brief(g));
		return r;
	}

	/** A filter path such as "/search-cat-1-brand-2-price-50_100-prop1-0-sort-6.html" as key/value pairs. */
	private static Map<String, Object> path(String p) {
		Map<String, Object> q = new LinkedHashMap<String, Object>();
		String[] s = p.replaceFirst("^/?search-", "").replaceFirst("\\.html$", "").split("-");
		for (int i = 0; i + 1 < s.length; i += 2) q.put(s[i], s[i + 1]);
		return q;
	}

	private static String url(Map<String, Object> q, String key, String value) {
		StringBuilder sb = new StringBuilder("search");
		Map<String, Object> c = new LinkedHashMap<String, Object>(q);
		c.put(key, value);
		for (Map.Entry<String, Object> e : c.entrySet()) sb.append('-').append(e.getKey()).append('-').append(e.getValue());
		return sb.append(".html").toString();
	}

	private List<Goods> find(Map<String, Object> q) {
		String kw = q.containsKey("keyword") ? s(q.get("keyword")) : "";
		long cat = q.containsKey("cat") ? num(s(q.get("cat"))) : 0;
		Cat top = top(cat);
		List<Goods> l = new ArrayList<Goods>();
		next: for (Goods g : goods.values()) {
			if (!kw.isEmpty() && !g.name.contains(kw) || cat > 0 && !under(g.cat, cat)) continue;
			if (q.containsKey("brand") && g.brand != num(s(q.get("brand")))) continue;
			if (q.containsKey("price")) {
				String[] p = s(q.get("price")).split("_");
				double lo = dbl(p[0]), hi = p.length > 1 ? dbl(p[1]) : 0;
				if (price(g) < lo || hi > 0 && price(g) >= hi) continue;
			}
			for (Map.Entry<String, Object> e : q.entrySet()) {
				if (!e.getKey().matches("prop\\d+")) continue;
				int pi = Integer.parseInt(e.getKey().substring(4)), vi = (int) num(s(e.getValue()));
				if (top == null || top.props == null || pi >= top.props.size() || vi < 0 || vi >= top.props.get(pi).values.size()) continue next;
				Prop p = top.props.get(pi);
				if (!p.values.get(vi).equals(g.props.get(p.name))) continue next;
			}
			l.add(g);
		}
		return l;
	}

	/** Sort codes: 6 sales, 2 price up, 3 price down, 10 newest, others as listed. */
	private void sort(List<Goods> l, String code) {
		Comparator<Goods> c = null;
		if (code.equals("6")) c = Comparator.comparingInt((Goods g) -> -g.buy);
		else if (code.equals("2")) c = Comparator.comparingDouble((Goods g) -> price(g));
		else if (code.equals("3")) c = Comparator.comparingDouble((Goods g) -> -price(g));
		else if (code.equals("10")) c = Comparator.comparingLong((Goods g) -> -g.id);
		if (c != null) Collections.sort(l, c);
	}

	private Map<String, Object> selectors(Map<String, Object> q) {
		q.remove("sort");
		Map<String, Object> base = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "cat", "keyword" }) if (q.containsKey(k)) base.put(k, q.get(k));
		List<Goods> all = find(base);
		List<Object> brands = new ArrayList<Object>();
		for (Brand b : seed.brands) {
			for (Goods g : all) {
				if (g.brand == b.id) {
					brands.add(m("name", b.name, "url", url(q, "brand", s(b.id))));
					break;
				}
			}
		}
		Map<String, Object> sel = m("brand", brands);
		Cat top = top(q.containsKey("cat") ? num(s(q.get("cat"))) : 0);
		if (top != null && top.props != null) {
			Map<String, Object> props = new LinkedHashMap<String, Object>();
			for (int i = 0; i < top.props.size(); i++) {
				List<Object> vs = new ArrayList<Object>();
				for (int j = 0; j < top.props.get(i).values.size(); j++) vs.add(m("name", top.props.get(i).values.get(j), "url", url(q, "prop" + i, s(j))));
				props.put(top.props.get(i).name, vs);
			}
			sel.put("prop", props);
		} else {
			List<Object> prices = new ArrayList<Object>();
			for (double[] p : seed.prices) {
				String name = p[1] > 0 ? (int) p[0] + "-" + (int) p[1] + "元" : (int) p[0] + "元以上";
				prices.add(m("name", name, "url", url(q, "price", (int) p[0] + "_" + (int) p[1])));
			}
			sel.put("price", prices);
		}
		return ok("", m("selectorMap", sel));
	}

	private Map<String, Object> product(Goods g) {
		if (g == null) return fail("商品不存在");
		List<Object> gallery = new ArrayList<Object>();
		for (String s : g.gallery) gallery.add(m("big", img(s)));
		Group b = g.group;
		return ok("", m("goods_id", s(g.id), "sn", g.sn, "name", g.name, "small", img(g.image), "big", img(g.image), "intro", g.intro,
				"price", money(g.price), "store", g.store, "ispreorder", g.preorder ? "1" : "0", "islimit", g.limit != null ? "1" : "0",
				"isgroupbuy", b != null ? "1" : "0",
				"limit", m("limitMessage", g.limit != null ? g.limit.message : "", "limitNum", g.limit != null ? g.limit.num : 0),
				"groupBuy", m("title", b != null ? b.title : "", "oldprice", money(g.price), "price", money(price(g)), "end_time", s(b != null ? b.end : 0)),
				"specs", GSON.toJson(g.specs), "params", g.params, "goodsGalleries", gallery));
	}

	private Line line(Member u, long id) {
		for (Line c : u.cart) if (c.id == id) return c;
		return null;
	}

	private Map<String, Object> addToCart(Member u) {
		JsonArray arr;
		try {
			arr = JsonParser.parseString(a(1)).getAsJsonArray();
		} catch (Exception e) {
			return fail("购物车数据格式不正确");
		}
		if (arr.size() == 0) return fail("购物车为空");
		List<Object[]> adds = new ArrayList<Object[]>();
		for (JsonElement e : arr) {
			Goods g;
			int n;
			try {
				g = goods.get(e.getAsJsonObject().get("goodsID").getAsLong());
				n = e.getAsJsonObject().get("goodsNum").getAsInt();
			} catch (Exception x) {
				return fail("购物车数据格式不正确");
			}
			if (g == null) return fail("商品不存在");
			if (n < 1) return fail("数量不正确");
			Line c = null;
			for (Line k : u.cart) if (k.g == g) c = k;
			String err = check(g, (c == null ? 0 : c.num) + n);
			if (err != null) return fail(err);
			adds.add(new Object[] { g, c, n });
		}
		for (Object[] add : adds) {
			Line c = (Line) add[1];
			if (c == null) {
				c = new Line();
				c.id = seq++;
				c.g = (Goods) add[0];
				u.cart.add(c);
			}
			c.num += (Integer) add[2];
		}
		return done("已加入购物车");
	}

	private Addr addr(Member u, long id) {
		Addr d = addrs.get(id);
		return d != null && d.member == u.id ? d : null;
	}

	private Addr newAddr(Member u) {
		Addr d = new Addr();
		d.id = seq++;
		d.member = u.id;
		addrs.put(d.id, d);
		makeDefault(u, null);
		return d;
	}

	/** Makes d the member's default address; with d null, keeps one default if any address is left. */
	private void makeDefault(Member u, Addr d) {
		Addr first = null;
		boolean has = false;
		for (Addr x : addrs.values()) {
			if (x.member != u.id) continue;
			if (first == null) first = x;
			if (d != null) x.def = x == d;
			has |= x.def;
		}
		if (!has && first != null) first.def = true;
	}

	private boolean local(Addr d) {
		Region c = regions.get(d.cityId);
		return c != null && c.local;
	}

	private Map<String, Object> regionList(List<Region> l, boolean villages) {
		List<Object> r = new ArrayList<Object>();
		for (Region x : l) r.add(villages ? m("name", x.name, "id", s(x.id)) : m("local_name", x.name, "region_id", s(x.id)));
		return ok("", r);
	}

	private List<Order> mine(Member u) {
		List<Order> l = new ArrayList<Order>();
		for (Order o : orders.values()) if (o.m == u) l.add(0, o);
		return l;
	}

	private Order bySn(String sn) {
		for (Order o : orders.values()) if (o.sn.equals(sn)) return o;
		return null;
	}

	/** Shipped (5) or received (7): the goods are with the member, so they may go back. */
	private static boolean shipped(Order o) { return o.status == 5 || o.status == 7; }

	private static String statusText(Order o) {
		return o.status == 8 ? "已取消" : o.status == 5 ? "已发货" : o.status == 7 ? "已完成" : o.pay.online ? "等待付款" : "货到付款待确认";
	}

	private List<Object> items(Order o) {
		List<Object> l = new ArrayList<Object>();
		for (Item it : o.items) {
			l.add(m("goods_id", s(it.g.id), "image", img(it.g.image), "name", it.g.name, "ship_num", shipped(o) ? s(it.num) : "0", "num", s(it.num),
					"price", money(it.price), "state", s(it.state), "sn", it.g.sn));
		}
		return l;
	}

	private Map<String, Object> order(Order o) {
		return m("order_id", s(o.id), "sn", o.sn, "status", s(o.status), "order_amount", money(o.amount), "create_time", s(o.created),
				"orderStatus", statusText(o), "payment_name", o.pay.name, "isOnlinePay", o.pay.online, "gainedpoint", s(o.gained),
				"pay_status", o.status == 5 || o.status == 7 ? "2" : "0", "return_status", o.returns, "isApplay", o.thaw && o.status != 8 ? "1" : "0",
				"ship_status", o.status == 5 || o.status == 7 ? "2" : "0",
				"orderItems", items(o));
	}

	private Map<String, Object> newOrder(Member u) {
		Order o = new Order();
		for (String part : a(1).split(";")) {
			if (part.trim().isEmpty()) continue;
			String[] p = part.trim().split("-");
			Item it = new Item();
			it.g = p.length == 2 ? goods.get(num(p[0])) : null;
			it.num = p.length == 2 ? (int) num(p[1]) : 0;
			if (it.g == null || it.num < 1) return fail("商品信息不正确");
			String err = check(it.g, it.num);
			if (err != null) return fail(err);
			it.price = price(it.g);
			o.items.add(it);
			o.goods += it.price * it.num;
		}
		if (o.items.isEmpty()) return fail("购物车为空");
		if ((o.addr = addr(u, num(a(2)))) == null) return fail("请选择收货地址");
		for (Ship s : seed.shippings) if (s.type_id == num(a(3))) o.ship = s;
		if (o.ship == null) return fail("请选择配送方式");
		if (o.ship.type_id == 1 && !local(o.addr)) return fail("该地址不在本地配送范围内");
		for (Pay p : seed.payments) if (p.id == num(a(4))) o.pay = p;
		if (o.pay == null) return fail("请选择支付方式");
		if (!o.pay.online && !local(o.addr)) return fail("该地址不支持货到付款");
		o.points = (int) Math.max(0, num(a(5)));
		if (o.points > u.mp) return fail("积分不足");
		if (!a(6).isEmpty() && (o.coupon = coupon(a(6))) == null) return fail("优惠券无效或已使用");
		o.shipping = o.ship.price;
		o.amount = Math.max(0, o.goods + o.shipping - o.points / 10.0 - (o.coupon != null ? o.coupon.discount : 0));
		o.gained = (int) o.goods;
		o.id = seq++;
		o.m = u;
		o.created = now();
		o.sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.created)) + String.format("%04d", o.id % 10000);
		for (Item it : o.items) {
			if (!it.g.preorder) it.g.store -= it.num;
			it.g.buy += it.num;
			for (int i = u.cart.size() - 1; i >= 0; i--) if (u.cart.get(i).g == it.g) u.cart.remove(i);
		}
		u.mp -= o.points;
		if (o.coupon != null) o.coupon.used = true;
		o.log.add(new Object[] { "订单已提交" + (a(7).isEmpty() ? "" : "，备注：" + a(7)), o.created });
		o.kuaidi.add(new Object[] { "订单已提交，等待商家发货（" + o.ship.name + "）", o.created });
		orders.put(o.id, o);
		return ok("下单成功", m("orderid", s(o.id), "orderno", o.sn));
	}

	private Coupon coupon(String sn) {
		for (Coupon c : seed.coupons) if (c.sn.equals(sn) && !c.used) return c;
		return null;
	}

	private Map<String, Object> newReturn(Member u) {
		Order o = bySn(a(1));
		if (o == null || o.m != u) return fail("订单不存在");
		if (o.status == 8) return fail("订单已取消");
		if (!shipped(o)) return fail("订单尚未发货");
		Item it = null;
		for (Item x : o.items) if (x.g.sn.equals(a(2))) it = x;
		if (it == null) return fail("订单中没有该商品");
		if (it.state != 0) return fail("该商品已申请退换货");
		long type = num(a(4)), n = num(a(5));
		if (type != 1 && type != 2 && type != 11 && type != 12) return fail("退换货类型不正确");
		if (n < 1 || n > it.num) return fail("退换货数量不正确");
		if (a(3).isEmpty()) return fail("请填写退换货原因");
		Ret t = new Ret();
		t.o = o;
		t.it = it;
		t.reason = a(3);
		t.type = (int) type;
		t.num = (int) n;
		t.bank = a(6);
		t.idNo = a(7);
		t.name = a(8);
		t.time = now();
		rets.add(t);
		it.state = (int) type;
		o.returns = "1";
		o.log.add(new Object[] { "申请" + (type == 1 || type == 11 ? "退货" : "换货") + "：" + t.reason, t.time });
		return done("申请已提交");
	}

	/** Synchronised entry for a plain form post (the action's name without ".do"); null if unknown. */
	public synchronized Map<String, Object> form(String action, Map<String, String> p) {
		Order o = orders.get(num(p.containsKey("orderID") ? p.get("orderID") : ""));
		switch (action) {
		case "checkAddress": {
			Addr d = addrs.get(num(p.containsKey("addressid") ? p.get("addressid") : ""));
			if (d == null) return fail("地址不存在");
			return local(d) ? done("在本地配送范围内") : m("status", 0, "message", "不在本地配送范围内");
		}
		case "memberPoint": {
			Member u = mem(p.containsKey("memberid") ? p.get("memberid") : "");
			return u == null ? fail("用户不存在") : with(done(""), "mp", s(u.mp));
		}
		case "checkCoupon": {
			Coupon c = coupon(p.containsKey("couponsn") ? p.get("couponsn") : "");
			return c == null ? fail("优惠券无效或已使用") : ok("优惠券可用", m("discount_price", money(c.discount)));
		}
		case "uploadPlace": {
			Member u = mem(p.containsKey("gpsPlace.memberId") ? p.get("gpsPlace.memberId") : "");
			if (u == null) return lost();
			String name = p.get("gpsPlace.name"), addr = p.get("gpsPlace.addr");
			if (name == null || name.trim().isEmpty() || addr == null || addr.trim().isEmpty()) return fail("请填写收货人和地址");
			Addr d = newAddr(u);
			d.name = name.trim();
			d.addr = addr.trim();
			d.mobile = p.containsKey("gpsPlace.mobile") ? p.get("gpsPlace.mobile") : "";
			d.province = p.containsKey("gpsPlace.province") ? p.get("gpsPlace.province") : "";
			d.city = p.containsKey("gpsPlace.city") ? p.get("gpsPlace.city") : "";
			d.region = p.containsKey("gpsPlace.region") ? p.get("gpsPlace.region") : "";
			for (Region r : regions.values()) {
				if (depth(r) == 1 && r.name.equals(d.city)) {
					d.cityId = r.id;
					d.provinceId = r.parent.id;
				}
			}
			return with(done("地址已保存"), "addrId", d.id);
		}
		case "listKuaidiLog": {
			if (o == null || o.track == null) return fail("暂无物流信息");
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			List<Object> l = new ArrayList<Object>();
			for (Object[] e : o.kuaidi) l.add(0, m("context", e[0], "time", f.format(new Date((Long) e[1]))));
			return with(done(""), "logs", m("nu", o.track, "com", "shentong", "data", l));
		}
		case "getReturnOrderLog": {
			if (o == null) return fail("订单不存在");
			for (int i = rets.size() - 1; i >= 0; i--) {
				if (rets.get(i).o == o) return ok("", m("num", s(rets.get(i).num), "apply_reason", rets.get(i).reason));
			}
			return fail("该订单没有退换货申请");
		}
		case "listOrderLog": {
			if (o == null) return fail("订单不存在");
			List<Object> l = new ArrayList<Object>();
			for (Object[] e : o.log) l.add(m("message", e[0], "time", e[1]));
			return with(done(""), "logs", l);
		}
		default:
			return null;
		}
	}

	/** Stores an uploaded avatar under /statics/faces/ and answers its fs: path. */
	public synchronized Map<String, Object> face(byte[] data, String fileName) {
		if (data == null || data.length == 0) return with(fail("请选择头像图片"), "path", "");
		String ext = fileName.toLowerCase(Locale.ROOT).replaceAll("^.*\\.", "");
		String path = "/faces/" + (seq++) + "." + (ext.matches("png|gif|jpeg") ? ext : "jpg");
		uploads.put(path, data);
		return with(done("上传成功"), "path", "fs:" + path);
	}
}
