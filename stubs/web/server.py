#!/usr/bin/env python3
"""Stand-in for FenroTo's web back end, which can't be had: written from the app's callers only.

Keeps users, rooms, access lists, topics (in memory) and profile images (files under --data) for
real, validates as the app's status codes imply and answers in the JSON the callers parse.
Run: python3 stubs/web/server.py --port 18080 --data /tmp/webdata   (binds 127.0.0.1)
Test-only path with no app caller: POST /admin.php nick=..&state=banned|unconfirmed|ok, or room=..&topic=..
"""
import argparse, email.parser, email.policy, hashlib, html, json, os, re, secrets, shutil, threading, urllib.parse, xmlrpc.client
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

NAME = re.compile(r"^[a-z_][a-z0-9^\-`\[\]{}|_\\]*$")      # nick and room names, lowercased
EMAIL = re.compile(r"^[a-z0-9._-]+@[a-z]+\.+[a-z]+$")
IMAGE_MAGIC = (b"\xff\xd8\xff", b"\x89PNG", b"GIF8", b"RIFF", b"BM")
USERS, ROOMS, LOCK = {}, {}, threading.Lock()    # nick -> user dict; room name -> room dict
DATA = "."


ANOPE_XMLRPC = "http://127.0.0.1:8089/xmlrpc"    # servers/anope/services.conf: m_httpd + m_xmlrpc_main
ANOPE_ADMIN = "FenroToWeb"                       # a Services Root there, reserved on IRC


def anope(service, source, command):
    """Runs a NickServ/ChanServ command as if `source` typed it (loopback only, no password)."""
    try:
        reply = xmlrpc.client.ServerProxy(ANOPE_XMLRPC).command(service, source, command)
    except (OSError, xmlrpc.client.Error) as e:
        return "services unreachable: %s" % e
    text = html.unescape(reply.get("return") or reply.get("error") or "").replace("\x02", "")
    return text.encode("latin-1").decode("utf-8", "replace")    # Anope's UTF-8 bytes arrive read as Latin-1


def services(event, **f):
    """Makes a registration or access change take effect on the IRC services (Anope 2.0)."""
    if event == "user_registered":
        return anope("NickServ", f["nick"], "REGISTER %s %s" % (f["password"], f["email"]))
    anope("NickServ", ANOPE_ADMIN, "REGISTER " + secrets.token_hex(12))    # once; later "already registered"
    room = "#" + f["room"]
    if event == "room_registered":    # registered by the admin, then handed to the founder
        anope("ChanServ", ANOPE_ADMIN, "REGISTER " + room)
        anope("ChanServ", ANOPE_ADMIN, "SET FOUNDER %s %s" % (room, f["nick"]))
        return anope("ChanServ", ANOPE_ADMIN, "SYNC " + room)
    return anope("ChanServ", ANOPE_ADMIN, "%s %s %s %s" % (f["level"], room, f["action"], f["target"]))


def norm(value):
    return (value or "").strip().lower().lstrip("#")


def digest(password):
    return hashlib.sha256(password.encode()).hexdigest()


def checked_user(nick, password):
    user = USERS.get(norm(nick))
    return user if user and password and user["pass"] == digest(password) else None


def register_user(f):
    nick, pw, mail, mail2 = norm(f.get("nickname")), f.get("password") or "", norm(f.get("email")), norm(f.get("email2"))
    if not nick or not pw or not mail:
        return {"ID": 0}
    if not 4 <= len(nick) <= 30:
        return {"ID": 4}
    if not NAME.match(nick):
        return {"ID": 6}
    if len(pw.strip()) < 5:
        return {"ID": 5}
    if not EMAIL.match(mail):
        return {"ID": 7}
    if mail != mail2:
        return {"ID": 3}
    if nick in USERS:
        return {"ID": 1}
    if any(u["email"] == mail for u in USERS.values()):
        return {"ID": 2}
    USERS[nick] = {"nick": nick, "pass": digest(pw), "email": mail, "state": "ok", "room": ""}
    services("user_registered", nick=nick, password=pw, email=mail)
    return {"ID": 10}


def register_room(f):
    user, room = USERS.get(norm(f.get("nickname"))), norm(f.get("room"))
    if not user or len(room) < 4 or len(room) > 30 or not NAME.match(room):
        return {"STATUS": 0}
    if room in ROOMS:
        return {"STATUS": 2}
    if user["room"]:
        return {"STATUS": 3}
    ROOMS[room] = {"owner": user["nick"], "topic": "", "access": {}}
    user["room"] = room
    services("room_registered", room=room, nick=user["nick"])
    return {"STATUS": 1}


def auth(f):
    if "username" not in f or "password" not in f:
        return {"ID": 0, "ROOM": ""}
    user, pw = USERS.get(norm(f["username"])), f["password"].strip()
    if not user:
        return {"ID": 1, "ROOM": ""}
    code = {"banned": 3, "unconfirmed": 2}.get(user["state"]) or (6 if not pw else 5 if not checked_user(user["nick"], pw) else 4)
    return {"ID": code, "ROOM": "#" + user["room"] if code == 4 and user["room"] else ""}


def room_topic(f):
    room = ROOMS.get(norm(f.get("room")))
    if not room:
        return {"ID": 0}
    # the owner sets it over IRC: ChanServ keeps the last one
    last = re.search(r"Last topic: (.*)", anope("ChanServ", ANOPE_ADMIN, "INFO #" + norm(f.get("room"))))
    return {"ID": 1, "TOPIC": last.group(1).strip() if last else room["topic"]}


def access_list(f):
    room = ROOMS.get(norm(f.get("room")))
    return [{"NICK": n, "LEVEL": l} for n, l in sorted(room["access"].items())] if room else []


def access_change(f):
    nick, target, level, action = norm(f.get("nick")), norm(f.get("target")), (f.get("level") or "").upper(), (f.get("action") or "").upper()
    if not nick or not target or level not in ("VOP", "AOP") or action not in ("ADD", "DEL"):
        return {"STATUS": 0}
    room = ROOMS.get(norm(f.get("room")))
    if not room:
        return {"STATUS": 2}
    if room["owner"] != nick:
        return {"STATUS": 1}
    if target not in USERS:
        return {"STATUS": 3}
    if action == "ADD":
        if room["access"].get(target) == level or target == room["owner"]:
            return {"STATUS": 4}
        room["access"][target] = level
    else:
        if room["access"].get(target) != level:
            return {"STATUS": 5}
        del room["access"][target]
    services("access_changed", room=norm(f.get("room")), target=target, level=level, action=action)
    return {"STATUS": {"AOPADD": 6, "AOPDEL": 7, "VOPADD": 8, "VOPDEL": 9}[level + action]}


def image_paths(nick):
    return os.path.join(DATA, "image", nick + ".jpg"), os.path.join(DATA, "image", "thumb", nick + ".jpg")


def upload_pic(f):
    user, data = checked_user(f.get("user"), f.get("pass")), f.get("fileToUpload")
    if not user or not isinstance(data, bytes) or not data.startswith(IMAGE_MAGIC) \
            or len(data) > 10 << 20:
        return {"STATUS": 0}
    full, thumb = image_paths(user["nick"])
    with open(full, "wb") as out:
        out.write(data)
    shutil.copyfile(full, thumb)
    return {"STATUS": 1}


def delete_pic(f):
    user = checked_user(f.get("user"), f.get("pass"))
    if not user:
        return {"STATUS": 0}
    for path in image_paths(user["nick"]):
        if os.path.exists(path):
            os.remove(path)
    return {"STATUS": 1}


def admin(f):
    user, room = USERS.get(norm(f.get("nick"))), ROOMS.get(norm(f.get("room")))
    if user and f.get("state") in ("banned", "unconfirmed", "ok"):
        user["state"] = f["state"]
    elif room and "topic" in f:
        room["topic"] = f["topic"]
    else:
        return {"STATUS": 0}
    return {"STATUS": 1}


ROUTES = {"/registerUser.php": register_user, "/registerRoom.php": register_room, "/auth.php": auth,
          "/roomTopic.php": room_topic, "/roomAccessList.php": access_list,
          "/roomAccessManager.php": access_change, "/profileUploadPic.php": upload_pic,
          "/profileDeletePic.php": delete_pic, "/admin.php": admin}


def form_fields(content_type, body):
    """multipart/* (as okhttp sends it) or urlencoded (curl); files stay bytes, the rest str."""
    if content_type.startswith("multipart/"):
        msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
            b"Content-Type: " + content_type.encode() + b"\r\n\r\n" + body)
        fields = {}
        for part in msg.iter_parts():
            value = part.get_payload(decode=True) or b""
            name = part.get_param("name", header="content-disposition")
            fields[name] = value if part.get_filename() else value.decode("utf-8", "replace")
        return fields
    return {k: v[0] for k, v in urllib.parse.parse_qs(body.decode("utf-8", "replace"), keep_blank_values=True).items()}


class Handler(BaseHTTPRequestHandler):

    def reply(self, code, body, ctype="application/json; charset=utf-8"):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.send_header("Cache-Control", "no-cache")
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        m = re.fullmatch(r"/image/(thumb/)?([^/]+)\.jpg", urllib.parse.unquote(self.path.split("?")[0]))
        path = m and NAME.match(m.group(2)) and image_paths(m.group(2))[1 if m.group(1) else 0]
        if path and os.path.isfile(path):
            with open(path, "rb") as image:
                return self.reply(200, image.read(), "image/jpeg")
        self.reply(405 if self.path in ROUTES else 404, b'{"ID":0}')

    def do_POST(self):
        route = ROUTES.get(self.path.split("?")[0])
        if not route:
            return self.reply(404, b'{"ID":0}')
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        with LOCK:
            answer = route(form_fields(self.headers.get("Content-Type", ""), body))
        self.reply(200, json.dumps(answer).encode())


if __name__ == "__main__":
    args = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    args.add_argument("--port", type=int, default=18080)
    args.add_argument("--data", default="webdata")
    opts = args.parse_args()
    DATA = opts.data
    os.makedirs(os.path.join(DATA, "image", "thumb"), exist_ok=True)
    ThreadingHTTPServer(("127.0.0.1", opts.port), Handler).serve_forever()
