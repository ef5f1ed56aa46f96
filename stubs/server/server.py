"""Stand-in for the shop's server at http://gift-shop.example used by the app, run on this machine.

接口 /mobile.asp、网页和 /images/ 的回答都取自旁边的 data/*.json 和 images/。
用法: python3 server.py [--host 127.0.0.1] [--port 80] [--tokens PATH]
应用经 JVM hosts 文件（旁边的 hosts）把 gift-shop.example 指到本机。
"""
import argparse
import html
import json
import mimetypes
import os
import random
import secrets
import string
import tempfile
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))


def load(name):
	with open(os.path.join(HERE, "data", name), encoding="utf-8") as f:
		return json.load(f)


ADS = load("ads.json")  # 广告，按 method 分
ACCOUNTS = load("accounts.json")  # 账号
YUANWANG = load("yuanwang.json")  # userid -> 关注的原网
PAGES = load("pages.json")  # 网页路径 -> 标题
PAGE_SIZE = 5  # topad 每页条数
HTML = '<!DOCTYPE html><html><head><meta charset="utf-8"><title>{0}</title></head><body><h1>{0}</h1><p>{1}</p></body></html>'

tokens = {}  # userid -> 推送 token
tokens_path = ""
lock = threading.Lock()


def fail(msg):
	return {"error": 1, "msg": quote(msg)}, None


def mobile(p):
	"""按 method 回答，返回 (json 对象, Set-Cookie 或 None)"""
	m = p.get("method", "")
	if m == "topad":
		page = int(p.get("page") or 0)
		return {"error": 0, "data": ADS[m][page * PAGE_SIZE:(page + 1) * PAGE_SIZE]}, None
	if m in ADS:
		return {"error": 0, "data": ADS[m]}, None
	if m == "newyuanwang":
		return {"error": 0, "data": YUANWANG.get(p.get("userid", ""), [])}, None
	if m == "login":
		for a in ACCOUNTS:
			if a["account"] == p.get("account") and a["password"] == p.get("password"):
				data = {k: v for k, v in a.items() if k not in ("account", "password")}
				data["token"] = secrets.token_hex(16)
				upper = string.ascii_uppercase
				cookie = "ASPSESSIONID%s=%s; path=/" % ("".join(random.choices(upper, k=8)), "".join(random.choices(upper, k=24)))
				return {"error": 0, "msg": quote("登录成功"), "data": data}, cookie
		return fail("用户名或密码错误")
	if m == "uptoken":
		if not p.get("userid") or not p.get("token"):
			return fail("缺少参数")
		with lock:
			tokens[p["userid"]] = p["token"]
			with open(tokens_path, "w", encoding="utf-8") as f:
				json.dump(tokens, f, ensure_ascii=False)
		return {"error": 0, "msg": quote("保存成功")}, None
	return fail("未知的方法")


def page(path, p):
	"""网页的 (标题, 正文)，没有则 None"""
	if path[1:].isdigit():  # 订单推送 /订单号
		return PAGES["order"], path[1:]
	title = PAGES.get(path)
	if title is None:
		return None
	if path == "/showwapnews.asp":
		items = ADS["index_news"]
	elif path == "/showyuanwang.asp":
		items = [y for ys in YUANWANG.values() for y in ys]
	elif path == "/ad.asp":
		items = [a for v in ADS.values() if isinstance(v, list) for a in v]
	else:
		return title, title
	for it in items:
		if it["id"] == p.get("id"):
			return title, it.get("title") or it.get("yuanwang")
	return None


class Handler(BaseHTTPRequestHandler):
	def do_GET(self):
		self.answer(b"")

	def do_POST(self):
		self.answer(self.rfile.read(int(self.headers.get("Content-Length") or 0)))

	def answer(self, body):
		u = urlsplit(self.path)
		p = {k: v[0] for k, v in parse_qs(u.query).items()}
		p.update({k: v[0] for k, v in parse_qs(body.decode("utf-8")).items()})
		if u.path == "/mobile.asp":
			obj, cookie = mobile(p)
			return self.send(200, "application/json; charset=utf-8", json.dumps(obj).encode("utf-8"), cookie)
		if u.path.startswith("/images/"):
			f = os.path.join(HERE, "images", os.path.basename(u.path))
			if os.path.isfile(f):
				with open(f, "rb") as fp:
					return self.send(200, mimetypes.guess_type(f)[0] or "application/octet-stream", fp.read())
		else:
			pg = page(u.path, p)
			if pg:
				text = HTML.format(html.escape(pg[0]), html.escape(pg[1]))
				return self.send(200, "text/html; charset=utf-8", text.encode("utf-8"))
		self.send(404, "text/plain; charset=utf-8", b"not found")

	def send(self, code, ctype, data, cookie=None):
		self.send_response(code)
		self.send_header("Content-Type", ctype)
		self.send_header("Content-Length", str(len(data)))
		if cookie:
			self.send_header("Set-Cookie", cookie)
		self.end_headers()
		self.wfile.write(data)

	def log_message(self, fmt, *args):
		print(fmt % args, flush=True)


if __name__ == "__main__":
	ap = argparse.ArgumentParser()
	ap.add_argument("--host", default="127.0.0.1")
	ap.add_argument("--port", type=int, default=80)
	ap.add_argument("--tokens", default=os.path.join(tempfile.gettempdir(), "gift-shop-tokens.json"))
	args = ap.parse_args()
	tokens_path = args.tokens
	if os.path.exists(tokens_path):
		with open(tokens_path, encoding="utf-8") as f:
			tokens.update(json.load(f))
	print("listening on %s:%d" % (args.host, args.port), flush=True)
	ThreadingHTTPServer((args.host, args.port), Handler).serve_forever()
