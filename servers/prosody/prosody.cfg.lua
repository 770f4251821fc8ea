-- Prosody 0.12 (Debian 12 "prosody") for FenroTo file transfer, on loopback only.
-- Started by ../start with FENROTO_RUN (runtime dir) set:
--   prosody -F --config servers/prosody/prosody.cfg.lua
-- The app (core/ConnectTask) logs in with SASL ANONYMOUS to domain "localhost" on 5222,
-- security mode "ifpossible": no TLS is offered here, so the stream stays plain.
-- Files go over XEP-0096 SI with SOCKS5 (XEP-0065, proxy65 on 127.0.0.1:5000) or IBB (XEP-0047).

local run = (ENV_FENROTO_RUN or "/tmp/fenroto-servers") .. "/prosody"

run_as_root = true
data_path = run
pidfile = run .. "/prosody.pid"
log = {
	info = run .. "/prosody.log";
	error = run .. "/prosody.err";
}

interfaces = { "127.0.0.1" }
local_interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_direct_tls_ports = { }
legacy_ssl_ports = { }
proxy65_ports = { 5000 }
proxy65_interfaces = { "127.0.0.1" }

-- No certificate: no STARTTLS, and SASL is allowed on the plain stream.
c2s_require_encryption = false
s2s_require_encryption = false
allow_unencrypted_plain_auth = true
certificates = run .. "/certs" -- an empty dir that ../start creates

modules_enabled = {
	"disco";      -- disco#items lists proxy65.localhost (Smack finds the SOCKS5 proxy there)
	"saslauth";
	"roster";
	"ping";       -- XEP-0199 (the app pings every 60 s)
	"version";
	"time";
	"uptime";
}
-- No server-to-server and no stored messages for the anonymous users.
modules_disabled = { "s2s"; "offline"; "tls" }

VirtualHost "localhost"
	authentication = "anonymous"

Component "proxy65.localhost" "proxy65"
	proxy65_address = "127.0.0.1"
