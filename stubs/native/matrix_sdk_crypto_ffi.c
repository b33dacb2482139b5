/*
 * Stand-in for the native E2EE library matrix_sdk_crypto_ffi (the Rust crypto machine behind the
 * Kotlin bindings in org.matrix.rustcomponents.sdk.crypto). It has NO SECURITY at all: keys are
 * random hex, "encryption" XORs with a stream seeded by a 64-bit FNV hash, and the pairwise secret
 * of two devices is a hash of their public keys. It only lets the app's code run end to end.
 * Each machine keeps its state in the file "machine" under the store path it is opened with.
 * Buffers follow the bindings' layout: big-endian, strings with a 4-byte length, variants from 1.
 */
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#ifdef BAD_CHECKSUM
#define BAD 1
#else
#define BAD 0
#endif

typedef struct { uint64_t capacity, len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } Status;
typedef struct { void (*free)(uint64_t); uint64_t (*clone)(uint64_t); void *method; } VTable;
typedef void (*ChangeFn)(uint64_t, RustBuffer, void *, Status *);
typedef void (*ProgressFn)(uint64_t, int32_t, int32_t, void *, Status *);

#define FN(name) uniffi_matrix_sdk_crypto_ffi_fn_##name
#define CK(name, v) int16_t uniffi_matrix_sdk_crypto_ffi_checksum_##name(void) { return (int16_t)(v); }
#define S(x) char x[160]

/* ---- buffers ---- */
typedef struct { uint8_t *p; size_t len, cap; } W;
typedef struct { const uint8_t *p; size_t len, pos; } R;

static void w_raw(W *w, const void *d, size_t n) {
    if (w->len + n > w->cap) { w->cap = (w->len + n) * 2 + 64; w->p = realloc(w->p, w->cap); }
    memcpy(w->p + w->len, d, n); w->len += n;
}
static void w_u8(W *w, int v) { uint8_t b = (uint8_t)v; w_raw(w, &b, 1); }
static void w_i32(W *w, int32_t v) { for (int i = 3; i >= 0; i--) w_u8(w, (int)((uint32_t)v >> (i * 8)) & 255); }
static void w_i64(W *w, int64_t v) { for (int i = 7; i >= 0; i--) w_u8(w, (int)((uint64_t)v >> (i * 8)) & 255); }
static void w_str(W *w, const char *s) { w_i32(w, (int32_t)strlen(s)); w_raw(w, s, strlen(s)); }
static void w_opt(W *w, const char *s) { w_u8(w, s != NULL); if (s) w_str(w, s); }
static RustBuffer rb(W *w) { RustBuffer b = { w->cap, w->len, w->p }; if (!b.data) b.data = malloc(1); return b; }
static RustBuffer rb_str(const char *s) { W w = {0}; w_raw(&w, s, strlen(s)); return rb(&w); }
static RustBuffer rb_none(void) { W w = {0}; w_u8(&w, 0); return rb(&w); }

static int32_t r_i32(R *r) { uint32_t v = 0; for (int i = 0; i < 4 && r->pos < r->len; i++) v = v << 8 | r->p[r->pos++]; return (int32_t)v; }
static int r_u8(R *r) { return r->pos < r->len ? r->p[r->pos++] : 0; }
static char *r_str(R *r) {
    int32_t n = r_i32(r); if (n < 0 || r->pos + n > r->len) n = 0;
    char *s = malloc(n + 1); memcpy(s, r->p + r->pos, n); s[n] = 0; r->pos += n; return s;
}
static char *r_opt(R *r) { return r_u8(r) ? r_str(r) : NULL; }
/* Arguments are handed over: the callee frees them. */
static char *arg_str(RustBuffer b) { char *s = malloc(b.len + 1); memcpy(s, b.data, b.len); s[b.len] = 0; free(b.data); return s; }
static R arg(RustBuffer b) { R r = { b.data, b.len, 0 }; return r; }

RustBuffer ffi_matrix_sdk_crypto_ffi_rustbuffer_alloc(uint64_t size, Status *st) {
    RustBuffer b = { size, 0, calloc(1, size ? size : 1) }; (void)st; return b;
}
void ffi_matrix_sdk_crypto_ffi_rustbuffer_free(RustBuffer b, Status *st) { (void)st; free(b.data); }
uint32_t ffi_matrix_sdk_crypto_ffi_uniffi_contract_version(void) { return 30; }

/* An expected error: the variant index and its message; code 2 carries a bare message. */
static void fail(Status *st, int variant, const char *msg) {
    W w = {0}; w_i32(&w, variant); w_str(&w, msg); st->code = 1; st->error_buf = rb(&w);
}

/* ---- the stand-in "crypto" ---- */
static uint64_t fnv(const char *a, const char *b) {
    uint64_t h = 1469598103934665603ULL;
    for (; a && *a; a++) h = (h ^ (uint8_t)*a) * 1099511628211ULL;
    h = (h ^ '|') * 1099511628211ULL;
    for (; b && *b; b++) h = (h ^ (uint8_t)*b) * 1099511628211ULL;
    return h;
}
static uint64_t next(uint64_t *s) {
    uint64_t z = (*s += 0x9E3779B97F4A7C15ULL);
    z = (z ^ (z >> 30)) * 0xBF58476D1CE4E5B9ULL; z = (z ^ (z >> 27)) * 0x94D049BB133111EBULL; return z ^ (z >> 31);
}
static void random_hex(char *out, int bytes) {
    FILE *f = fopen("/dev/urandom", "rb"); unsigned char b[32] = {0};
    if (f) { if (fread(b, 1, bytes, f)) {} fclose(f); }
    for (int i = 0; i < bytes; i++) sprintf(out + 2 * i, "%02x", b[i]);
}
static void hash_hex(char *out, const char *a, const char *b) { sprintf(out, "%016llx", (unsigned long long)fnv(a, b)); }
/* XOR with the key's stream; to hex when sealing, from hex when opening. NULL for bad hex. */
static char *seal(const char *key, const char *text) {
    uint64_t s = fnv(key, "stream"); size_t n = strlen(text); char *out = malloc(2 * n + 1);
    for (size_t i = 0; i < n; i++) sprintf(out + 2 * i, "%02x", (uint8_t)(text[i] ^ (next(&s) & 255)));
    out[2 * n] = 0; return out;
}
static char *open_sealed(const char *key, const char *hex) {
    uint64_t s = fnv(key, "stream"); size_t n = strlen(hex) / 2; char *out = malloc(n + 1);
    for (size_t i = 0; i < n; i++) { unsigned v; if (sscanf(hex + 2 * i, "%2x", &v) != 1) { free(out); return NULL; } out[i] = (char)(v ^ (next(&s) & 255)); }
    out[n] = 0; return out;
}
/* The pairwise secret of two devices: the same whichever side computes it. */
static void pair_key(char *out, const char *a, const char *b) { if (strcmp(a, b) < 0) hash_hex(out, a, b); else hash_hex(out, b, a); }

/* Reads the string value of "key" at or after p; returns the end of the value or NULL. */
static const char *jstr(const char *p, const char *key, char *out, size_t n) {
    char pat[80]; snprintf(pat, sizeof pat, "\"%s\":\"", key);
    const char *q = p ? strstr(p, pat) : NULL; if (!q) return NULL;
    q += strlen(pat); size_t i = 0;
    while (*q && *q != '"' && i + 1 < n) out[i++] = *q++;
    out[i] = 0; return q;
}

/* ---- machine state ---- */
typedef struct { S(user); S(dev); S(key); int trust; } Dev;               /* trust: 1 verified, 2 blocked */
typedef struct { S(room); S(sid); S(key); int backed, own; } RoomKey;
typedef struct { S(room); int alg, only_trusted; } RoomSet;
typedef struct { S(flow); S(user); S(dev); int we_started, req, sas, confirmed, got_mac; uint64_t req_l, sas_l; } Flow;
typedef struct { S(id); int type; char *body; } Out;                        /* type: RequestType index */
typedef struct Machine {
    int refs; char path[600], check[20]; S(user); S(dev); S(ident); S(ed); int uploaded, querying, only_trusted, counter;
    char tracked[32][160]; int ntracked; Dev devs[64]; int ndevs; RoomKey keys[512]; int nkeys;
    RoomSet sets[32]; int nsets; Flow flows[16]; int nflows; Out out[32]; int nout;
    S(master); S(self_signing); S(user_signing); S(backup_version); S(recovery); int backup_sent;
} Machine;
typedef struct { int refs, kind; Machine *m; S(flow); S(key); } Obj;  /* kind: 1 request, 2 sas, 3 verification, 4 recovery key, 5 backup keys, 6 dehydrated */

static VTable vt_progress, vt_logger, vt_qr, vt_sas, vt_req;
static uint8_t out_return[8]; /* where a callback would put its return value; these return none */
static uint64_t logger; static int has_logger;

static void log_line(const char *fmt, const char *a, const char *b) {
    if (!has_logger) return;
    char line[600]; snprintf(line, sizeof line, fmt, a, b);
    Status st = {0}; ((ChangeFn)vt_logger.method)(logger, rb_str(line), out_return, &st);
    if (st.code) free(st.error_buf.data);
}
static void progress(uint64_t l, int done, int total) {
    Status st = {0}; ((ProgressFn)vt_progress.method)(l, done, total, out_return, &st);
    if (st.code) free(st.error_buf.data);
}

static void save(Machine *m) {
    char tmp[700]; snprintf(tmp, sizeof tmp, "%s/machine", m->path); FILE *f = fopen(tmp, "w"); if (!f) return;
    fprintf(f, "account %s %s %s %s %d %s\n", m->user, m->dev, m->ident, m->ed, m->uploaded, m->check);
    fprintf(f, "settings %d %s %s %s %s %s\n", m->only_trusted, m->master[0] ? m->master : "-", m->self_signing[0] ? m->self_signing : "-",
            m->user_signing[0] ? m->user_signing : "-", m->backup_version[0] ? m->backup_version : "-", m->recovery[0] ? m->recovery : "-");
    for (int i = 0; i < m->ntracked; i++) fprintf(f, "tracked %s\n", m->tracked[i]);
    for (int i = 0; i < m->ndevs; i++) fprintf(f, "device %s %s %s %d\n", m->devs[i].user, m->devs[i].dev, m->devs[i].key, m->devs[i].trust);
    for (int i = 0; i < m->nkeys; i++) { RoomKey *k = &m->keys[i]; fprintf(f, "key %s %s %s %d %d\n", k->room, k->sid, k->key, k->backed, k->own); }
    for (int i = 0; i < m->nsets; i++) fprintf(f, "room %s %d %d\n", m->sets[i].room, m->sets[i].alg, m->sets[i].only_trusted);
    for (int i = 0; i < m->nflows; i++) { Flow *v = &m->flows[i];
        fprintf(f, "flow %s %s %s %d %d %d %d %d\n", v->flow, v->user, v->dev, v->we_started, v->req, v->sas, v->confirmed, v->got_mac); }
    fclose(f);
}
static void undash(char *s) { if (!strcmp(s, "-")) s[0] = 0; }
static int load(Machine *m) {
    char tmp[700], line[1024]; snprintf(tmp, sizeof tmp, "%s/machine", m->path); FILE *f = fopen(tmp, "r"); if (!f) return 0;
    while (fgets(line, sizeof line, f)) {
        if (!strncmp(line, "account ", 8)) sscanf(line + 8, "%159s %159s %159s %159s %d %19s", m->user, m->dev, m->ident, m->ed, &m->uploaded, m->check);
        else if (!strncmp(line, "settings ", 9)) {
            sscanf(line + 9, "%d %159s %159s %159s %159s %159s", &m->only_trusted, m->master, m->self_signing, m->user_signing, m->backup_version, m->recovery);
            undash(m->master); undash(m->self_signing); undash(m->user_signing); undash(m->backup_version); undash(m->recovery);
        } else if (!strncmp(line, "tracked ", 8) && m->ntracked < 32) sscanf(line + 8, "%159s", m->tracked[m->ntracked++]);
        else if (!strncmp(line, "device ", 7) && m->ndevs < 64) { Dev *d = &m->devs[m->ndevs++]; sscanf(line + 7, "%159s %159s %159s %d", d->user, d->dev, d->key, &d->trust); }
        else if (!strncmp(line, "key ", 4) && m->nkeys < 512) { RoomKey *k = &m->keys[m->nkeys++]; sscanf(line + 4, "%159s %159s %159s %d %d", k->room, k->sid, k->key, &k->backed, &k->own); }
        else if (!strncmp(line, "room ", 5) && m->nsets < 32) { RoomSet *r = &m->sets[m->nsets++]; sscanf(line + 5, "%159s %d %d", r->room, &r->alg, &r->only_trusted); }
        else if (!strncmp(line, "flow ", 5) && m->nflows < 16) { Flow *v = &m->flows[m->nflows++];
            sscanf(line + 5, "%159s %159s %159s %d %d %d %d %d", v->flow, v->user, v->dev, &v->we_started, &v->req, &v->sas, &v->confirmed, &v->got_mac); }
    }
    fclose(f); return 1;
}

/* Opens the store at path, or makes it; a store made with another passphrase is refused. */
static Machine *open_machine(const char *user, const char *dev, const char *path, const char *pass, Status *st) {
    Machine *m = calloc(1, sizeof *m); m->refs = 1; snprintf(m->path, sizeof m->path, "%s", path);
    char check[20]; hash_hex(check, "store", pass ? pass : "");
    if (load(m)) {
        if (strcmp(m->check, check)) { fail(st, 1, "the store's passphrase doesn't match"); free(m); return NULL; }
        if (user && (strcmp(m->user, user) || strcmp(m->dev, dev))) { fail(st, 1, "the store belongs to another account"); free(m); return NULL; }
        return m;
    }
    if (!user) { fail(st, 1, "no store at the path"); free(m); return NULL; }
    mkdir(path, 0700); snprintf(m->user, sizeof m->user, "%s", user); snprintf(m->dev, sizeof m->dev, "%s", dev);
    random_hex(m->ident, 16); hash_hex(m->ed, m->ident, "ed25519"); strcpy(m->check, check);
    save(m); log_line("created the account of %s in %s", user, path); return m;
}
static void release(Machine *m) { if (--m->refs == 0) free(m); }
static Machine *M(uint64_t h) { return (Machine *)(uintptr_t)h; }
static Obj *O(uint64_t h) { return (Obj *)(uintptr_t)h; }
static uint64_t new_obj(Machine *m, int kind, const char *flow) {
    Obj *o = calloc(1, sizeof *o); o->refs = 1; o->kind = kind; o->m = m; m->refs++;
    if (flow) snprintf(o->flow, sizeof o->flow, "%s", flow);
    return (uint64_t)(uintptr_t)o;
}
static Dev *find_dev(Machine *m, const char *user, const char *dev) {
    for (int i = 0; i < m->ndevs; i++) if (!strcmp(m->devs[i].user, user) && !strcmp(m->devs[i].dev, dev)) return &m->devs[i];
    return NULL;
}
static Flow *find_flow(Machine *m, const char *flow) {
    for (int i = 0; i < m->nflows; i++) if (!strcmp(m->flows[i].flow, flow)) return &m->flows[i];
    return NULL;
}
static RoomKey *find_key(Machine *m, const char *sid) {
    for (int i = 0; i < m->nkeys; i++) if (!strcmp(m->keys[i].sid, sid)) return &m->keys[i];
    return NULL;
}
static RoomKey *own_key(Machine *m, const char *room) {
    for (int i = 0; i < m->nkeys; i++) if (m->keys[i].own && !strcmp(m->keys[i].room, room)) return &m->keys[i];
    return NULL;
}
static RoomSet *room_set(Machine *m, const char *room, int make) {
    for (int i = 0; i < m->nsets; i++) if (!strcmp(m->sets[i].room, room)) return &m->sets[i];
    if (!make || m->nsets == 32) return NULL;
    RoomSet *r = &m->sets[m->nsets++]; snprintf(r->room, sizeof r->room, "%s", room); r->alg = 2; return r;
}
static int add_key(Machine *m, const char *room, const char *sid, const char *key, int backed) {
    if (find_key(m, sid) || m->nkeys == 512) return 0;
    RoomKey *k = &m->keys[m->nkeys++]; memset(k, 0, sizeof *k);
    snprintf(k->room, sizeof k->room, "%s", room); snprintf(k->sid, sizeof k->sid, "%s", sid); snprintf(k->key, sizeof k->key, "%s", key);
    k->backed = backed; return 1;
}
static void new_id(Machine *m, char *out) { sprintf(out, "%s-%d", m->dev, ++m->counter); }

/* A to-device message to one device, sealed with the pairwise secret: {"USER":{"DEVICE":{...}}}. */
static char *to_device(Machine *m, Dev *d, const char *payload) {
    char k[20]; pair_key(k, m->ident, d->key); char *c = seal(k, payload);
    char *body = malloc(strlen(c) + 800);
    sprintf(body, "{\"%s\":{\"%s\":{\"algorithm\":\"m.olm.v1.curve25519-aes-sha2\",\"sender_key\":\"%s\",\"ciphertext\":\"%s\"}}}", d->user, d->dev, m->ident, c);
    free(c); return body;
}
static void w_todevice(W *w, Machine *m, int variant, Dev *d, const char *payload) {
    char id[200]; new_id(m, id); char *body = to_device(m, d, payload);
    w_i32(w, variant); w_str(w, id); w_str(w, "m.room.encrypted"); w_str(w, body); free(body);
}
static void queue(Machine *m, Dev *d, const char *payload) {
    if (m->nout == 32) return;
    Out *o = &m->out[m->nout++]; new_id(m, o->id); o->type = 4; o->body = to_device(m, d, payload);
}

/* ---- verification flows ---- */
static void decimals(Machine *m, Flow *v, int out[3]) {
    Dev *d = find_dev(m, v->user, v->dev); char k[20]; pair_key(k, m->ident, d ? d->key : "");
    uint64_t h = fnv(v->flow, k); for (int i = 0; i < 3; i++) out[i] = 1000 + (int)((h >> (i * 16)) % 8192);
}
static void w_cancelled(W *w, int by_us) { w_str(w, "The verification was cancelled"); w_str(w, "m.user"); w_u8(w, by_us); }
static RustBuffer req_state(Flow *v) { W w = {0}; w_i32(&w, v->req); if (v->req == 5) w_cancelled(&w, 0); return rb(&w); }
static RustBuffer sas_state(Machine *m, Flow *v) {
    W w = {0}; w_i32(&w, v->sas);
    if (v->sas == 4) { int d[3]; decimals(m, v, d); w_i32(&w, 3); for (int i = 0; i < 3; i++) w_i32(&w, d[i]); }
    if (v->sas == 7) w_cancelled(&w, 0);
    return rb(&w);
}
static void notify(Machine *m, Flow *v) {
    Status st = {0};
    if (v->req_l) { ((ChangeFn)vt_req.method)(v->req_l, req_state(v), out_return, &st); if (st.code) free(st.error_buf.data); }
    if (v->sas_l && v->sas) { st.code = 0; ((ChangeFn)vt_sas.method)(v->sas_l, sas_state(m, v), out_return, &st); if (st.code) free(st.error_buf.data); }
    save(m);
}
static void flow_mac(Machine *m, Flow *v, const char *from_key, char *out) {
    Dev *d = find_dev(m, v->user, v->dev); char k[20]; pair_key(k, m->ident, d ? d->key : ""); hash_hex(out, v->flow, k);
    hash_hex(out, out, from_key);
}
static Flow *new_flow(Machine *m, const char *flow, const char *user, const char *dev, int we_started) {
    if (m->nflows == 16) memmove(m->flows, m->flows + 1, sizeof(Flow) * --m->nflows);
    Flow *v = &m->flows[m->nflows++]; memset(v, 0, sizeof *v);
    snprintf(v->flow, sizeof v->flow, "%s", flow); snprintf(v->user, sizeof v->user, "%s", user);
    snprintf(v->dev, sizeof v->dev, "%s", dev); v->we_started = we_started; v->req = 1; return v;
}
/* Sends a flow message to the other device: as a returned request (w) or queued for outgoing_requests. */
static void flow_send(Machine *m, Flow *v, const char *kind, const char *extra, W *w) {
    char payload[800]; snprintf(payload, sizeof payload, "verify %s %s %s %s %s", kind, v->flow, m->user, m->dev, extra ? extra : "-");
    Dev *d = find_dev(m, v->user, v->dev); if (!d) return;
    if (w) w_todevice(w, m, 1, d, payload); else queue(m, d, payload);
}
static void flow_done(Machine *m, Flow *v) {
    v->sas = 6; v->req = 4; Dev *d = find_dev(m, v->user, v->dev); if (d) d->trust = 1;
    log_line("verified %s of %s", v->dev, v->user);
}
/* One decrypted flow message from a device. */
static void on_flow(Machine *m, const char *payload) {
    char kind[40], flow[160], user[160], dev[160], extra[160];
    if (sscanf(payload, "verify %39s %159s %159s %159s %159s", kind, flow, user, dev, extra) != 5) return;
    Flow *v = find_flow(m, flow);
    if (!v && (!strcmp(kind, "request") || !strcmp(kind, "start"))) v = new_flow(m, flow, user, dev, 0);
    if (!v) return;
    if (!strcmp(kind, "request")) v->req = 1;
    else if (!strcmp(kind, "ready")) v->req = 2;
    else if (!strcmp(kind, "start")) { v->req = 3; v->sas = 2; }
    else if (!strcmp(kind, "accept")) { v->sas = 4; flow_send(m, v, "key", NULL, NULL); }
    else if (!strcmp(kind, "key")) v->sas = 4;
    else if (!strcmp(kind, "mac")) {
        Dev *d = find_dev(m, v->user, v->dev); char mac[40]; flow_mac(m, v, d ? d->key : "", mac);
        if (strcmp(mac, extra)) { v->sas = 7; v->req = 5; } else { v->got_mac = 1; if (v->confirmed) flow_done(m, v); }
    } else if (!strcmp(kind, "cancel")) { v->sas = v->sas ? 7 : 0; v->req = 5; }
    notify(m, v);
}

/* Opens each sealed message (sender_key, ciphertext) in text; room keys are stored, flow messages run. */
static void receive(Machine *m, const char *text, W *events, int *nev, W *infos, int *ninf) {
    const char *p = text; char sender[160], *c = malloc(strlen(text) + 1);
    while ((p = jstr(p, "sender_key", sender, sizeof sender)) && (p = jstr(p, "ciphertext", c, strlen(text) + 1))) {
        char k[20]; pair_key(k, m->ident, sender); char *plain = open_sealed(k, c); if (!plain) continue;
        char room[160], sid[160], key[160];
        if (sscanf(plain, "room_key %159s %159s %159s", room, sid, key) == 3) {
            if (add_key(m, room, sid, key, 0) && infos) { w_str(infos, room); w_str(infos, sid); ++*ninf; }
            log_line("received the room key %s for %s", sid, room);
        } else if (!strncmp(plain, "verify ", 7)) on_flow(m, plain);
        if (events) { w_str(events, plain); ++*nev; }
        free(plain);
    }
    free(c); save(m);
}

/* ---- OlmMachine ---- */
uint64_t FN(constructor_olmmachine_new)(RustBuffer u, RustBuffer d, RustBuffer p, RustBuffer pass, Status *st) {
    char *user = arg_str(u), *dev = arg_str(d), *path = arg_str(p); R r = arg(pass); char *pw = r_opt(&r); free(pass.data);
    Machine *m = (!*user || !*dev) ? (fail(st, 2, "the user and device ids must not be empty"), NULL) : open_machine(user, dev, path, pw, st);
    free(user); free(dev); free(path); free(pw); return (uint64_t)(uintptr_t)m;
}
uint64_t FN(clone_olmmachine)(uint64_t h, Status *st) { (void)st; M(h)->refs++; return h; }
void FN(free_olmmachine)(uint64_t h, Status *st) { (void)st; release(M(h)); }
RustBuffer FN(method_olmmachine_user_id)(uint64_t h, Status *st) { (void)st; RustBuffer b = rb_str(M(h)->user); release(M(h)); return b; }
RustBuffer FN(method_olmmachine_device_id)(uint64_t h, Status *st) { (void)st; RustBuffer b = rb_str(M(h)->dev); release(M(h)); return b; }
RustBuffer FN(method_olmmachine_identity_keys)(uint64_t h, Status *st) {
    Machine *m = M(h); W w = {0}; (void)st; w_i32(&w, 2); w_str(&w, "curve25519"); w_str(&w, m->ident); w_str(&w, "ed25519"); w_str(&w, m->ed);
    release(m); return rb(&w);
}
/* The account's keys, the tracked users' key query and the queued to-device messages. */
RustBuffer FN(method_olmmachine_outgoing_requests)(uint64_t h, Status *st) {
    Machine *m = M(h); W w = {0}; int n = !m->uploaded + (m->querying && m->ntracked) + m->nout; (void)st; w_i32(&w, n);
    if (!m->uploaded) {
        char body[1200]; snprintf(body, sizeof body, "{\"device_keys\":{\"user_id\":\"%s\",\"device_id\":\"%s\",\"keys\":{\"curve25519:%s\":\"%s\",\"ed25519:%s\":\"%s\"}}}",
            m->user, m->dev, m->dev, m->ident, m->dev, m->ed);
        w_i32(&w, 2); w_str(&w, "keys-upload"); w_str(&w, body);
    }
    if (m->querying && m->ntracked) { w_i32(&w, 3); w_str(&w, "keys-query"); w_i32(&w, m->ntracked); for (int i = 0; i < m->ntracked; i++) w_str(&w, m->tracked[i]); }
    for (int i = 0; i < m->nout; i++) { w_i32(&w, 1); w_str(&w, m->out[i].id); w_str(&w, "m.room.encrypted"); w_str(&w, m->out[i].body); }
    release(m); return rb(&w);
}
/* A key query's answer holds the uploaded device_keys objects; they become the known devices. */
void FN(method_olmmachine_mark_request_as_sent)(uint64_t h, RustBuffer id, RustBuffer type, RustBuffer body, Status *st) {
    Machine *m = M(h); char *rid = arg_str(id), *text = arg_str(body); R r = arg(type); int t = r_i32(&r); free(type.data); (void)st;
    if (t == 3) m->uploaded = 1;
    if (t == 1) {
        m->querying = 0; const char *p = text; char user[160], dev[160], key[160], name[200];
        while ((p = jstr(p, "user_id", user, sizeof user)) && (p = jstr(p, "device_id", dev, sizeof dev))) {
            snprintf(name, sizeof name, "curve25519:%s", dev);
            if (!(p = jstr(p, name, key, sizeof key))) break;
            if (strcmp(dev, m->dev) || strcmp(user, m->user)) {
                Dev *d = find_dev(m, user, dev); if (!d && m->ndevs < 64) { d = &m->devs[m->ndevs++]; memset(d, 0, sizeof *d); }
                if (d) { strcpy(d->user, user); strcpy(d->dev, dev); if (strcmp(d->key, key)) d->trust = 0; strcpy(d->key, key); }
            }
        }
    }
    if (t == 6 && m->backup_sent) for (int i = 0; i < m->nkeys; i++) m->keys[i].backed = 1;
    for (int i = 0; i < m->nout; i++) if (!strcmp(m->out[i].id, rid)) { free(m->out[i].body); m->out[i] = m->out[--m->nout]; break; }
    free(rid); free(text); save(m); release(m);
}
void FN(method_olmmachine_update_tracked_users)(uint64_t h, RustBuffer users, Status *st) {
    Machine *m = M(h); R r = arg(users); int n = r_i32(&r); (void)st;
    for (int i = 0; i < n; i++) {
        char *u = r_str(&r); int found = 0;
        for (int j = 0; j < m->ntracked; j++) found |= !strcmp(m->tracked[j], u);
        if (!found && m->ntracked < 32) snprintf(m->tracked[m->ntracked++], 160, "%s", u);
        free(u);
    }
    m->querying = 1; free(users.data); save(m); release(m);
}
int8_t FN(method_olmmachine_is_user_tracked)(uint64_t h, RustBuffer user, Status *st) {
    Machine *m = M(h); char *u = arg_str(user); int found = 0; (void)st;
    for (int j = 0; j < m->ntracked; j++) found |= !strcmp(m->tracked[j], u);
    free(u); release(m); return (int8_t)found;
}
RustBuffer FN(method_olmmachine_receive_sync_changes)(uint64_t h, RustBuffer events, RustBuffer lists, RustBuffer counts, RustBuffer fallback,
                                                       RustBuffer token, RustBuffer settings, Status *st) {
    Machine *m = M(h); char *text = arg_str(events); R r = arg(lists); int n = r_i32(&r); (void)st;
    for (int i = 0; i < n; i++) { char *u = r_str(&r); for (int j = 0; j < m->ntracked; j++) if (!strcmp(m->tracked[j], u)) m->querying = 1; free(u); }
    free(lists.data); free(counts.data); free(fallback.data); free(token.data); free(settings.data);
    W ev = {0}, inf = {0}, w = {0}; int nev = 0, ninf = 0; receive(m, text, &ev, &nev, &inf, &ninf);
    w_i32(&w, nev); w_raw(&w, ev.p, ev.len); w_i32(&w, ninf); w_raw(&w, inf.p, inf.len); free(ev.p); free(inf.p); free(text);
    release(m); return rb(&w);
}
void FN(method_olmmachine_receive_verification_event)(uint64_t h, RustBuffer event, RustBuffer room, Status *st) {
    char *text = arg_str(event); int n = 0; (void)st; free(room.data); receive(M(h), text, NULL, &n, NULL, &n); free(text); release(M(h));
}
void FN(method_olmmachine_receive_unencrypted_verification_event)(uint64_t h, RustBuffer event, RustBuffer room, Status *st) {
    FN(method_olmmachine_receive_verification_event)(h, event, room, st);
}
RustBuffer FN(method_olmmachine_get_missing_sessions)(uint64_t h, RustBuffer users, Status *st) {
    (void)st; free(users.data); release(M(h)); return rb_none(); /* a pairwise secret needs no session */
}
/* Shares the room's key (made on first use) with the users' known devices. */
RustBuffer FN(method_olmmachine_share_room_key)(uint64_t h, RustBuffer room, RustBuffer users, RustBuffer settings, Status *st) {
    Machine *m = M(h); char *rid = arg_str(room); R r = arg(users), s = arg(settings); int nu = r_i32(&r), n = 0; (void)st;
    r_i32(&s); int only_trusted = r_u8(&s); RoomSet *rs = room_set(m, rid, 0); if (rs) only_trusted |= rs->only_trusted; only_trusted |= m->only_trusted;
    RoomKey *k = own_key(m, rid);
    if (!k) { char sid[40], key[40]; random_hex(sid, 8); random_hex(key, 16); add_key(m, rid, sid, key, 0); k = find_key(m, sid); k->own = 1; }
    char payload[600]; snprintf(payload, sizeof payload, "room_key %s %s %s", k->room, k->sid, k->key);
    W body = {0};
    for (int i = 0; i < nu; i++) {
        char *u = r_str(&r);
        for (int j = 0; j < m->ndevs; j++) {
            Dev *d = &m->devs[j]; if (strcmp(d->user, u) || d->trust == 2 || (only_trusted && d->trust != 1)) continue;
            w_todevice(&body, m, 1, d, payload); n++;
        }
        free(u);
    }
    W w = {0}; w_i32(&w, n); w_raw(&w, body.p, body.len); free(body.p); free(users.data); free(settings.data);
    log_line("shared the key of %s with %s devices", rid, n ? "some" : "no"); free(rid); save(m); release(m); return rb(&w);
}
RustBuffer FN(method_olmmachine_encrypt)(uint64_t h, RustBuffer room, RustBuffer type, RustBuffer content, Status *st) {
    Machine *m = M(h); char *rid = arg_str(room), *t = arg_str(type), *c = arg_str(content); RustBuffer out = {0};
    RoomKey *k = own_key(m, rid);
    if (!k) fail(st, 1, "no room key was shared for the room");
    else {
        char *plain = malloc(strlen(c) + strlen(t) + strlen(rid) + 64); sprintf(plain, "{\"type\":\"%s\",\"content\":%s,\"room_id\":\"%s\"}", t, c, rid);
        char *sealed = seal(k->key, plain); char *ev = malloc(strlen(sealed) + 800);
        sprintf(ev, "{\"algorithm\":\"m.megolm.v1.aes-sha2\",\"sender_key\":\"%s\",\"device_id\":\"%s\",\"session_id\":\"%s\",\"ciphertext\":\"%s\"}", m->ident, m->dev, k->sid, sealed);
        out = rb_str(ev); free(plain); free(sealed); free(ev);
    }
    free(rid); free(t); free(c); release(m); return out;
}
RustBuffer FN(method_olmmachine_decrypt_room_event)(uint64_t h, RustBuffer event, RustBuffer room, int8_t handle_verification, int8_t strict,
                                                    RustBuffer settings, Status *st) {
    Machine *m = M(h); char *ev = arg_str(event), *rid = arg_str(room); RustBuffer out = {0}; free(settings.data); (void)handle_verification; (void)strict;
    char sid[160], sender[160], *c = malloc(strlen(ev) + 1); RoomKey *k = NULL; char *plain = NULL;
    if (!jstr(ev, "session_id", sid, sizeof sid) || !jstr(ev, "sender_key", sender, sizeof sender) || !jstr(ev, "ciphertext", c, strlen(ev) + 1))
        fail(st, 1, "the event is not an encrypted room event");
    else if (!(k = find_key(m, sid))) fail(st, 2, "the room key of the event is missing");
    else if (strcmp(k->room, rid) || !(plain = open_sealed(k->key, c))) fail(st, 3, "the event doesn't belong to the room");
    else {
        W w = {0}; w_str(&w, plain); w_str(&w, sender); const char *ed = NULL;
        char edh[20]; if (!strcmp(sender, m->ident)) ed = m->ed; else for (int i = 0; i < m->ndevs; i++) if (!strcmp(m->devs[i].key, sender)) { hash_hex(edh, sender, "ed25519"); ed = edh; }
        w_opt(&w, ed); out = rb(&w); log_line("decrypted an event of %s in %s", sid, rid);
    }
    free(plain); free(c); free(ev); free(rid); release(m); return out;
}
void FN(method_olmmachine_discard_room_key)(uint64_t h, RustBuffer room, Status *st) {
    Machine *m = M(h); char *rid = arg_str(room); RoomKey *k = own_key(m, rid); (void)st; if (k) k->own = 0; free(rid); save(m); release(m);
}
RustBuffer FN(method_olmmachine_room_key_counts)(uint64_t h, Status *st) {
    Machine *m = M(h); W w = {0}; int b = 0; (void)st; for (int i = 0; i < m->nkeys; i++) b += m->keys[i].backed;
    w_i64(&w, m->nkeys); w_i64(&w, b); release(m); return rb(&w);
}

/* ---- room key export and import ---- */
#define EXPORT_HEAD "-----BEGIN MEGOLM SESSION DATA-----\n"
#define EXPORT_TAIL "\n-----END MEGOLM SESSION DATA-----\n"
static void passphrase_key(char *out, const char *pass, int rounds) {
    hash_hex(out, pass, "export"); for (int i = 1; i < rounds; i++) hash_hex(out, out, pass);
}
RustBuffer FN(method_olmmachine_export_room_keys)(uint64_t h, RustBuffer pass, int32_t rounds, Status *st) {
    Machine *m = M(h); char *pw = arg_str(pass); (void)st; if (rounds < 1) rounds = 1;
    char *plain = malloc(m->nkeys * 500 + 32), key[20]; strcpy(plain, "keys\n");
    for (int i = 0; i < m->nkeys; i++) sprintf(plain + strlen(plain), "%s %s %s\n", m->keys[i].room, m->keys[i].sid, m->keys[i].key);
    passphrase_key(key, pw, rounds); char *sealed = seal(key, plain), *out = malloc(strlen(sealed) + 100);
    sprintf(out, EXPORT_HEAD "%08x%s" EXPORT_TAIL, (unsigned)rounds, sealed);
    RustBuffer b = rb_str(out); free(out); free(sealed); free(plain); free(pw); release(m); return b;
}
/* Stores each "ROOM SID KEY" line of the text, telling the listener after each. */
void FN(free_backuprecoverykey)(uint64_t h, Status *st);
static RustBuffer import_lines(Machine *m, const char *text, uint64_t listener, int backed) {
    int total = 0, imported = 0, done = 0; char room[160], sid[160], key[160];
    for (const char *p = text; *p; p++) total += *p == '\n';
    for (const char *p = text; p && *p; p = strchr(p, '\n'), p = p ? p + 1 : p) {
        if (sscanf(p, "%159s %159s %159s", room, sid, key) != 3) continue;
        imported += add_key(m, room, sid, key, backed); progress(listener, ++done, total);
    }
    vt_progress.free(listener); save(m);
    W w = {0}; w_i64(&w, imported); w_i64(&w, done); return rb(&w);
}
RustBuffer FN(method_olmmachine_import_room_keys)(uint64_t h, RustBuffer keys, RustBuffer pass, uint64_t listener, Status *st) {
    Machine *m = M(h); char *text = arg_str(keys), *pw = arg_str(pass), *start = strstr(text, EXPORT_HEAD), key[20]; unsigned rounds = 0;
    char *plain = NULL, *end = start ? strstr(start, EXPORT_TAIL) : NULL; RustBuffer out = {0};
    if (end && sscanf(start + strlen(EXPORT_HEAD), "%8x", &rounds) == 1) {
        *end = 0; passphrase_key(key, pw, (int)rounds); plain = open_sealed(key, start + strlen(EXPORT_HEAD) + 8);
    }
    if (!plain || strncmp(plain, "keys\n", 5)) { fail(st, 1, "the export can't be opened with this passphrase"); vt_progress.free(listener); }
    else out = import_lines(m, plain + 5, listener, 0);
    free(plain); free(text); free(pw); release(m); return out;
}
RustBuffer FN(method_olmmachine_import_decrypted_room_keys)(uint64_t h, RustBuffer keys, uint64_t listener, Status *st) {
    char *text = arg_str(keys); (void)st; RustBuffer out = import_lines(M(h), text, listener, 0); free(text); release(M(h)); return out;
}
RustBuffer FN(method_olmmachine_import_room_keys_from_backup)(uint64_t h, RustBuffer keys, RustBuffer version, uint64_t listener, Status *st) {
    Machine *m = M(h); char *text = arg_str(keys), *v = arg_str(version); RustBuffer out = {0};
    if (strcmp(v, m->backup_version)) { fail(st, 2, "the backup version is not the active one"); vt_progress.free(listener); }
    else out = import_lines(m, text, listener, 1);
    free(text); free(v); release(m); return out;
}

/* ---- backup ---- */
int8_t FN(method_olmmachine_backup_enabled)(uint64_t h, Status *st) { (void)st; int8_t b = M(h)->backup_version[0] != 0; release(M(h)); return b; }
void FN(method_olmmachine_enable_backup_v1)(uint64_t h, RustBuffer key, RustBuffer version, Status *st) {
    Machine *m = M(h); R r = arg(key); char *pub = r_str(&r), *alg = r_str(&r), *v = arg_str(version); free(key.data);
    if (strcmp(alg, "m.megolm_backup.v1.curve25519-aes-sha2") || !*pub) fail(st, 1, "the backup key can't be decoded");
    else { snprintf(m->backup_version, 160, "%s", v); save(m); }
    free(pub); free(alg); free(v); release(m);
}
void FN(method_olmmachine_disable_backup)(uint64_t h, Status *st) { (void)st; M(h)->backup_version[0] = 0; save(M(h)); release(M(h)); }
RustBuffer FN(method_olmmachine_backup_room_keys)(uint64_t h, Status *st) {
    Machine *m = M(h); W w = {0}, rooms = {0}; int n = 0; (void)st; w_raw(&rooms, "{", 1);
    for (int i = 0; i < m->nkeys && m->backup_version[0]; i++) if (!m->keys[i].backed) {
        char item[700]; snprintf(item, sizeof item, "%s\"%s\":\"%s\"", n++ ? "," : "", m->keys[i].sid, m->keys[i].room); w_raw(&rooms, item, strlen(item));
    }
    w_raw(&rooms, "}", 2); m->backup_sent = n > 0; w_u8(&w, n > 0);
    if (n) { w_i32(&w, 4); w_str(&w, "keys-backup"); w_str(&w, m->backup_version); w_str(&w, (char *)rooms.p); }
    free(rooms.p); release(m); return rb(&w);
}
void FN(method_olmmachine_save_recovery_key)(uint64_t h, RustBuffer key, RustBuffer version, Status *st) {
    Machine *m = M(h); R r = arg(key), v = arg(version); (void)st;
    if (r_u8(&r)) { uint64_t k = 0; for (int i = 0; i < 8; i++) k = k << 8 | (uint64_t)r_u8(&r); snprintf(m->recovery, 160, "%s", O(k)->key); FN(free_backuprecoverykey)(k, st); }
    else m->recovery[0] = 0;
    char *ver = r_opt(&v); snprintf(m->backup_version, 160, "%s", ver ? ver : ""); free(ver); free(key.data); free(version.data); save(m); release(m);
}
RustBuffer FN(method_olmmachine_get_backup_keys)(uint64_t h, Status *st) {
    Machine *m = M(h); W w = {0}; (void)st; w_u8(&w, m->recovery[0] && m->backup_version[0]);
    if (m->recovery[0] && m->backup_version[0]) { w_i64(&w, (int64_t)new_obj(m, 5, NULL)); }
    release(m); return rb(&w);
}
RustBuffer FN(method_olmmachine_verify_backup)(uint64_t h, RustBuffer info, Status *st) {
    Machine *m = M(h); char *t = arg_str(info); W w = {0}; (void)st; w_u8(&w, strstr(t, m->ed) != NULL); free(t); release(m); return rb(&w);
}

/* ---- cross-signing, devices, identities ---- */
RustBuffer FN(method_olmmachine_bootstrap_cross_signing)(uint64_t h, Status *st) {
    Machine *m = M(h); W w = {0}; char body[600]; (void)st;
    random_hex(m->master, 16); hash_hex(m->self_signing, m->master, "self"); hash_hex(m->user_signing, m->master, "user");
    w_str(&w, m->master); w_str(&w, m->self_signing); w_str(&w, m->user_signing);
    snprintf(body, sizeof body, "{\"%s\":{\"%s\":{\"signed_by\":\"%s\"}}}", m->user, m->dev, m->self_signing); w_str(&w, body);
    save(m); release(m); return rb(&w);
}
RustBuffer FN(method_olmmachine_cross_signing_status)(uint64_t h, Status *st) {
    Machine *m = M(h); W w = {0}; (void)st; w_u8(&w, m->master[0] != 0); w_u8(&w, m->self_signing[0] != 0); w_u8(&w, m->user_signing[0] != 0);
    release(m); return rb(&w);
}
RustBuffer FN(method_olmmachine_export_cross_signing_keys)(uint64_t h, Status *st) {
    Machine *m = M(h); W w = {0}; (void)st; w_u8(&w, m->master[0] != 0);
    if (m->master[0]) { w_opt(&w, m->master); w_opt(&w, m->self_signing); w_opt(&w, m->user_signing); }
    release(m); return rb(&w);
}
void FN(method_olmmachine_import_cross_signing_keys)(uint64_t h, RustBuffer export, Status *st) {
    Machine *m = M(h); R r = arg(export); char *a = r_opt(&r), *b = r_opt(&r), *c = r_opt(&r);
    if (!a) fail(st, 1, "the export holds no master key");
    else { snprintf(m->master, 160, "%s", a); snprintf(m->self_signing, 160, "%s", b ? b : ""); snprintf(m->user_signing, 160, "%s", c ? c : ""); save(m); }
    free(a); free(b); free(c); free(export.data); release(m);
}
RustBuffer FN(method_olmmachine_export_secrets_bundle)(uint64_t h, Status *st) {
    Machine *m = M(h); RustBuffer out = {0}; char text[1200];
    if (!m->master[0]) fail(st, 2, "the cross-signing keys are missing");
    else {
        snprintf(text, sizeof text, "{\"cross_signing\":{\"master_key\":\"%s\",\"self_signing_key\":\"%s\",\"user_signing_key\":\"%s\"},\"backup\":{\"key\":\"%s\",\"backup_version\":\"%s\"}}",
            m->master, m->self_signing, m->user_signing, m->recovery, m->backup_version);
        out = rb_str(text);
    }
    release(m); return out;
}
static void w_device(W *w, Dev *d) {
    char name[200]; snprintf(name, sizeof name, "curve25519:%s", d->dev);
    w_str(w, d->user); w_str(w, d->dev); w_i32(w, 1); w_str(w, name); w_str(w, d->key); w_opt(w, NULL); w_u8(w, d->trust == 1); w_u8(w, 0);
}
RustBuffer FN(method_olmmachine_get_device)(uint64_t h, RustBuffer user, RustBuffer dev, int32_t timeout, Status *st) {
    Machine *m = M(h); char *u = arg_str(user), *d = arg_str(dev); Dev *v = find_dev(m, u, d); W w = {0}; (void)st; (void)timeout;
    w_u8(&w, v != NULL); if (v) w_device(&w, v); free(u); free(d); release(m); return rb(&w);
}
RustBuffer FN(method_olmmachine_get_user_devices)(uint64_t h, RustBuffer user, int32_t timeout, Status *st) {
    Machine *m = M(h); char *u = arg_str(user); W w = {0}, items = {0}; int n = 0; (void)st; (void)timeout;
    for (int i = 0; i < m->ndevs; i++) if (!strcmp(m->devs[i].user, u)) { w_device(&items, &m->devs[i]); n++; }
    w_i32(&w, n); w_raw(&w, items.p, items.len); free(items.p); free(u); release(m); return rb(&w);
}
RustBuffer FN(method_olmmachine_get_identity)(uint64_t h, RustBuffer user, int32_t timeout, Status *st) {
    Machine *m = M(h); char *u = arg_str(user); W w = {0}; int own = !strcmp(u, m->user) && m->master[0]; (void)st; (void)timeout;
    w_u8(&w, own); if (own) { w_i32(&w, 1); w_str(&w, u); w_str(&w, m->master); w_u8(&w, 1); }
    free(u); release(m); return rb(&w);
}
int8_t FN(method_olmmachine_is_identity_verified)(uint64_t h, RustBuffer user, Status *st) {
    Machine *m = M(h); char *u = arg_str(user); int v = !strcmp(u, m->user) && m->master[0]; (void)st;
    for (int i = 0; i < m->ndevs; i++) v |= !strcmp(m->devs[i].user, u) && m->devs[i].trust == 1;
    free(u); release(m); return (int8_t)v;
}
void FN(method_olmmachine_set_local_trust)(uint64_t h, RustBuffer user, RustBuffer dev, RustBuffer trust, Status *st) {
    Machine *m = M(h); char *u = arg_str(user), *d = arg_str(dev); R r = arg(trust); int t = r_i32(&r); Dev *v = find_dev(m, u, d); free(trust.data);
    if (!v) fail(st, 3, "unknown device"); else { v->trust = t == 1 ? 1 : t == 2 ? 2 : 0; save(m); }
    free(u); free(d); release(m);
}
static RustBuffer signature_upload(Machine *m, const char *user, const char *dev, const char *signer) {
    char body[600]; snprintf(body, sizeof body, "{\"%s\":{\"%s\":{\"signed_by\":\"%s\"}}}", user, dev, signer); W w = {0}; w_str(&w, body); return rb(&w);
}
RustBuffer FN(method_olmmachine_verify_device)(uint64_t h, RustBuffer user, RustBuffer dev, Status *st) {
    Machine *m = M(h); char *u = arg_str(user), *d = arg_str(dev); Dev *v = find_dev(m, u, d); RustBuffer out = {0};
    if (!v) fail(st, 2, "unknown device"); else if (!m->self_signing[0]) fail(st, 1, "no self-signing key");
    else { v->trust = 1; save(m); out = signature_upload(m, u, d, m->self_signing); }
    free(u); free(d); release(m); return out;
}
RustBuffer FN(method_olmmachine_verify_identity)(uint64_t h, RustBuffer user, Status *st) {
    Machine *m = M(h); char *u = arg_str(user); RustBuffer out = {0};
    if (strcmp(u, m->user) || !m->master[0]) fail(st, 3, "unknown user identity"); else out = signature_upload(m, u, "master", m->user_signing);
    free(u); release(m); return out;
}
RustBuffer FN(method_olmmachine_sign)(uint64_t h, RustBuffer message, Status *st) {
    Machine *m = M(h); char *t = arg_str(message), name[200], sig[20]; W w = {0}; (void)st;
    snprintf(name, sizeof name, "ed25519:%s", m->dev); hash_hex(sig, m->ed, t);
    w_i32(&w, 1); w_str(&w, m->user); w_i32(&w, 1); w_str(&w, name); w_str(&w, sig); free(t); release(m); return rb(&w);
}
int8_t FN(method_olmmachine_get_only_allow_trusted_devices)(uint64_t h, Status *st) { (void)st; int8_t v = (int8_t)M(h)->only_trusted; release(M(h)); return v; }
void FN(method_olmmachine_set_only_allow_trusted_devices)(uint64_t h, int8_t v, Status *st) { (void)st; M(h)->only_trusted = v; save(M(h)); release(M(h)); }
RustBuffer FN(method_olmmachine_get_room_settings)(uint64_t h, RustBuffer room, Status *st) {
    Machine *m = M(h); char *rid = arg_str(room); RoomSet *r = room_set(m, rid, 0); W w = {0}; (void)st;
    w_u8(&w, r != NULL); if (r) { w_i32(&w, r->alg); w_u8(&w, r->only_trusted); } free(rid); release(m); return rb(&w);
}
void FN(method_olmmachine_set_room_algorithm)(uint64_t h, RustBuffer room, RustBuffer alg, Status *st) {
    Machine *m = M(h); char *rid = arg_str(room); R r = arg(alg); int a = r_i32(&r); RoomSet *s = room_set(m, rid, 1); free(alg.data);
    if (!s) fail(st, 1, "too many rooms"); else { s->alg = a; save(m); } free(rid); release(m);
}
void FN(method_olmmachine_set_room_only_allow_trusted_devices)(uint64_t h, RustBuffer room, int8_t v, Status *st) {
    Machine *m = M(h); char *rid = arg_str(room); RoomSet *s = room_set(m, rid, 1);
    if (!s) fail(st, 1, "too many rooms"); else { s->only_trusted = v; save(m); } free(rid); release(m);
}
/* An encrypted to-device message for one known device; none for an unknown one. */
RustBuffer FN(method_olmmachine_create_encrypted_to_device_request)(uint64_t h, RustBuffer user, RustBuffer dev, RustBuffer type, RustBuffer content,
                                                                    RustBuffer strategy, Status *st) {
    Machine *m = M(h); char *u = arg_str(user), *d = arg_str(dev), *t = arg_str(type), *c = arg_str(content); R r = arg(strategy); int s = r_i32(&r);
    Dev *v = find_dev(m, u, d); W w = {0}; (void)st; free(strategy.data);
    if (!v || v->trust == 2 || (s == 4 && v->trust != 1)) w_u8(&w, 0);
    else { char *p = malloc(strlen(t) + strlen(c) + 16); sprintf(p, "event %s %s", t, c); w_u8(&w, 1); w_todevice(&w, m, 1, v, p); free(p); }
    free(u); free(d); free(t); free(c); release(m); return rb(&w);
}
RustBuffer FN(method_olmmachine_request_room_key)(uint64_t h, RustBuffer event, RustBuffer room, Status *st) {
    Machine *m = M(h); char *ev = arg_str(event), *rid = arg_str(room), sid[160], payload[600]; RustBuffer out = {0}; Dev *own = NULL;
    for (int i = 0; i < m->ndevs && !own; i++) if (!strcmp(m->devs[i].user, m->user)) own = &m->devs[i];
    if (!jstr(ev, "session_id", sid, sizeof sid)) fail(st, 1, "the event is not an encrypted room event");
    else if (!own) fail(st, 2, "no other device of ours to ask");
    else { W w = {0}; snprintf(payload, sizeof payload, "key_request %s %s", rid, sid); w_u8(&w, 0); w_todevice(&w, m, 1, own, payload); out = rb(&w); }
    free(ev); free(rid); release(m); return out;
}
int8_t FN(method_olmmachine_query_missing_secrets_from_other_sessions)(uint64_t h, Status *st) {
    Machine *m = M(h); int n = 0; (void)st;
    for (int i = 0; i < m->ndevs && !m->master[0]; i++) if (!strcmp(m->devs[i].user, m->user)) { queue(m, &m->devs[i], "secret_request cross_signing"); n++; }
    release(m); return n > 0;
}
uint64_t FN(method_olmmachine_dehydrated_devices)(uint64_t h, Status *st) { (void)st; uint64_t o = new_obj(M(h), 6, NULL); release(M(h)); return o; }

/* ---- verification on the machine ---- */
static Dev *own_other_device(Machine *m) {
    for (int i = 0; i < m->ndevs; i++) if (!strcmp(m->devs[i].user, m->user)) return &m->devs[i];
    return NULL;
}
static RustBuffer request_with(Machine *m, Dev *d) {
    W w = {0}; w_u8(&w, d != NULL);
    if (d) {
        char flow[40]; random_hex(flow, 8); Flow *v = new_flow(m, flow, d->user, d->dev, 1);
        w_i64(&w, (int64_t)new_obj(m, 1, flow)); flow_send(m, v, "request", NULL, &w); save(m);
    }
    return rb(&w);
}
RustBuffer FN(method_olmmachine_request_verification_with_device)(uint64_t h, RustBuffer user, RustBuffer dev, RustBuffer methods, Status *st) {
    Machine *m = M(h); char *u = arg_str(user), *d = arg_str(dev); (void)st; free(methods.data);
    RustBuffer out = request_with(m, find_dev(m, u, d)); free(u); free(d); release(m); return out;
}
RustBuffer FN(method_olmmachine_request_self_verification)(uint64_t h, RustBuffer methods, Status *st) {
    (void)st; free(methods.data); RustBuffer out = request_with(M(h), own_other_device(M(h))); release(M(h)); return out;
}
RustBuffer FN(method_olmmachine_request_verification)(uint64_t h, RustBuffer user, RustBuffer room, RustBuffer event, RustBuffer methods, Status *st) {
    Machine *m = M(h); char *u = arg_str(user), *e = arg_str(event); W w = {0}; (void)st; free(room.data); free(methods.data);
    new_flow(m, e, u, "-", 1); w_u8(&w, 1); w_i64(&w, (int64_t)new_obj(m, 1, e)); save(m);
    free(u); free(e); release(m); return rb(&w);
}
RustBuffer FN(method_olmmachine_verification_request_content)(uint64_t h, RustBuffer user, RustBuffer methods, Status *st) {
    Machine *m = M(h); char *u = arg_str(user), text[900]; R r = arg(methods); int n = r_i32(&r); W w = {0}; (void)st;
    snprintf(text, sizeof text, "{\"msgtype\":\"m.key.verification.request\",\"to\":\"%s\",\"from_device\":\"%s\",\"methods\":[", u, m->dev);
    for (int i = 0; i < n; i++) { char *x = r_str(&r); snprintf(text + strlen(text), sizeof text - strlen(text), "%s\"%s\"", i ? "," : "", x); free(x); }
    strncat(text, "]}", sizeof text - strlen(text) - 1); w_u8(&w, 1); w_str(&w, text); free(methods.data); free(u); release(m); return rb(&w);
}
static Flow *user_flow(Machine *m, RustBuffer user, RustBuffer flow) {
    char *u = arg_str(user), *f = arg_str(flow); Flow *v = find_flow(m, f); if (v && strcmp(v->user, u)) v = NULL; free(u); free(f); return v;
}
RustBuffer FN(method_olmmachine_get_verification)(uint64_t h, RustBuffer user, RustBuffer flow, Status *st) {
    Machine *m = M(h); Flow *v = user_flow(m, user, flow); W w = {0}; (void)st; w_u8(&w, v && v->sas);
    if (v && v->sas) w_i64(&w, (int64_t)new_obj(m, 3, v->flow));
    release(m); return rb(&w);
}
RustBuffer FN(method_olmmachine_get_verification_request)(uint64_t h, RustBuffer user, RustBuffer flow, Status *st) {
    Machine *m = M(h); Flow *v = user_flow(m, user, flow); W w = {0}; (void)st; w_u8(&w, v != NULL);
    if (v) w_i64(&w, (int64_t)new_obj(m, 1, v->flow));
    release(m); return rb(&w);
}
RustBuffer FN(method_olmmachine_get_verification_requests)(uint64_t h, RustBuffer user, Status *st) {
    Machine *m = M(h); char *u = arg_str(user); W w = {0}, items = {0}; int n = 0; (void)st;
    for (int i = 0; i < m->nflows; i++) if (!strcmp(m->flows[i].user, u)) { w_i64(&items, (int64_t)new_obj(m, 1, m->flows[i].flow)); n++; }
    w_i32(&w, n); w_raw(&w, items.p, items.len); free(items.p); free(u); release(m); return rb(&w);
}
static void w_start(W *w, Machine *m, Flow *v) {
    v->req = 3; v->sas = 1; w_u8(w, 1); w_i64(w, (int64_t)new_obj(m, 2, v->flow)); flow_send(m, v, "start", NULL, w); notify(m, v);
}
RustBuffer FN(method_olmmachine_start_sas_with_device)(uint64_t h, RustBuffer user, RustBuffer dev, Status *st) {
    Machine *m = M(h); char *u = arg_str(user), *d = arg_str(dev), flow[40]; Dev *v = find_dev(m, u, d); W w = {0}; (void)st;
    if (!v) w_u8(&w, 0); else { random_hex(flow, 8); w_start(&w, m, new_flow(m, flow, u, d, 1)); }
    free(u); free(d); release(m); return rb(&w);
}

/* ---- the flow objects: VerificationRequest, Sas, Verification ---- */
uint64_t FN(clone_verificationrequest)(uint64_t h, Status *st) { (void)st; O(h)->refs++; return h; }
void FN(free_verificationrequest)(uint64_t h, Status *st) { (void)st; Obj *o = O(h); if (--o->refs == 0) { release(o->m); free(o); } }
uint64_t FN(clone_sas)(uint64_t h, Status *st) { return FN(clone_verificationrequest)(h, st); }
void FN(free_sas)(uint64_t h, Status *st) { FN(free_verificationrequest)(h, st); }
uint64_t FN(clone_verification)(uint64_t h, Status *st) { return FN(clone_verificationrequest)(h, st); }
void FN(free_verification)(uint64_t h, Status *st) { FN(free_verificationrequest)(h, st); }
uint64_t FN(clone_backupkeys)(uint64_t h, Status *st) { return FN(clone_verificationrequest)(h, st); }
void FN(free_backupkeys)(uint64_t h, Status *st) { FN(free_verificationrequest)(h, st); }
uint64_t FN(clone_backuprecoverykey)(uint64_t h, Status *st) { return FN(clone_verificationrequest)(h, st); }
void FN(free_backuprecoverykey)(uint64_t h, Status *st) { (void)st; Obj *o = O(h); if (--o->refs == 0) { if (o->m) release(o->m); free(o); } }
uint64_t FN(clone_dehydrateddevices)(uint64_t h, Status *st) { return FN(clone_verificationrequest)(h, st); }
void FN(free_dehydrateddevices)(uint64_t h, Status *st) { FN(free_verificationrequest)(h, st); }

#define FLOW_CALL Obj *o = O(h); Machine *m = o->m; Flow *v = find_flow(m, o->flow); W w = {0}; (void)st
#define FLOW_END FN(free_verificationrequest)(h, st); return rb(&w)
RustBuffer FN(method_verificationrequest_flow_id)(uint64_t h, Status *st) { FLOW_CALL; w_raw(&w, o->flow, strlen(o->flow)); (void)v; FLOW_END; }
RustBuffer FN(method_verificationrequest_state)(uint64_t h, Status *st) {
    FLOW_CALL; w_i32(&w, v ? v->req : 5); if (!v || v->req == 5) w_cancelled(&w, 0); FLOW_END;
}
RustBuffer FN(method_verificationrequest_accept)(uint64_t h, RustBuffer methods, Status *st) {
    FLOW_CALL; free(methods.data); int ok = v && !v->we_started && v->req == 1; w_u8(&w, ok);
    if (ok) { v->req = 2; flow_send(m, v, "ready", NULL, &w); notify(m, v); }
    FLOW_END;
}
RustBuffer FN(method_verificationrequest_start_sas_verification)(uint64_t h, Status *st) {
    FLOW_CALL; if (v && v->req == 2) w_start(&w, m, v); else w_u8(&w, 0); FLOW_END;
}
void FN(method_verificationrequest_set_changes_listener)(uint64_t h, uint64_t l, Status *st) {
    FLOW_CALL; if (v) { if (v->req_l) vt_req.free(v->req_l); v->req_l = l; } else vt_req.free(l); free(w.p); FN(free_verificationrequest)(h, st);
}
RustBuffer FN(method_sas_state)(uint64_t h, Status *st) {
    FLOW_CALL; if (v && v->sas && v->sas != 7) { free(w.p); FN(free_sas)(h, st); return sas_state(m, v); }
    w_i32(&w, 7); w_cancelled(&w, 0); FLOW_END;
}
int8_t FN(method_sas_is_done)(uint64_t h, Status *st) { FLOW_CALL; int8_t d = v && v->sas == 6; free(w.p); FN(free_sas)(h, st); return d; }
RustBuffer FN(method_sas_accept)(uint64_t h, Status *st) {
    FLOW_CALL; int ok = v && !v->we_started && v->sas == 2; w_u8(&w, ok);
    if (ok) { v->sas = 3; flow_send(m, v, "accept", NULL, &w); notify(m, v); }
    FLOW_END;
}
RustBuffer FN(method_sas_confirm)(uint64_t h, Status *st) {
    FLOW_CALL; int ok = v && v->sas == 4; w_u8(&w, ok);
    if (ok) {
        char mac[40]; flow_mac(m, v, m->ident, mac); v->confirmed = 1; v->sas = 5; flow_send(m, v, "mac", mac, &w);
        if (v->got_mac) flow_done(m, v);
        notify(m, v);
    }
    FLOW_END;
}
RustBuffer FN(method_sas_get_decimals)(uint64_t h, Status *st) {
    FLOW_CALL; int ok = v && v->sas >= 4 && v->sas <= 6; w_u8(&w, ok);
    if (ok) { int d[3]; decimals(m, v, d); w_i32(&w, 3); for (int i = 0; i < 3; i++) w_i32(&w, d[i]); }
    FLOW_END;
}
void FN(method_sas_set_changes_listener)(uint64_t h, uint64_t l, Status *st) {
    FLOW_CALL; if (v) { if (v->sas_l) vt_sas.free(v->sas_l); v->sas_l = l; } else vt_sas.free(l); free(w.p); FN(free_sas)(h, st);
}
RustBuffer FN(method_verification_as_sas)(uint64_t h, Status *st) {
    FLOW_CALL; w_u8(&w, v && v->sas); if (v && v->sas) w_i64(&w, (int64_t)new_obj(m, 2, o->flow)); FLOW_END;
}

/* ---- backup keys ---- */
uint64_t FN(constructor_backuprecoverykey_new)(Status *st) {
    static const char *b64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    Obj *o = calloc(1, sizeof *o); char hex[40]; unsigned v; (void)st; o->refs = 1; o->kind = 4; random_hex(hex, 18);
    for (int i = 0; i < 24; i++) { sscanf(hex + (i / 4) * 6, "%6x", &v); o->key[i] = b64[(v >> (18 - 6 * (i % 4))) & 63]; }
    return (uint64_t)(uintptr_t)o;
}
RustBuffer FN(method_backuprecoverykey_to_base64)(uint64_t h, Status *st) { RustBuffer b = rb_str(O(h)->key); FN(free_backuprecoverykey)(h, st); return b; }
RustBuffer FN(method_backupkeys_backup_version)(uint64_t h, Status *st) { RustBuffer b = rb_str(O(h)->m->backup_version); FN(free_backupkeys)(h, st); return b; }
uint64_t FN(method_backupkeys_recovery_key)(uint64_t h, Status *st) {
    Obj *k = O(FN(constructor_backuprecoverykey_new)(st)); strcpy(k->key, O(h)->m->recovery); FN(free_backupkeys)(h, st); return (uint64_t)(uintptr_t)k;
}

/* ---- functions ---- */
static void migrate_sessions(Machine *m, R *r, uint64_t listener, int with_progress) {
    int n = r_i32(r);
    for (int i = 0; i < n; i++) {
        char *room = r_str(r), *sid = r_str(r), *key = r_str(r); add_key(m, room, sid, key, 0);
        if (with_progress) progress(listener, i + 1, n);
        free(room); free(sid); free(key);
    }
}
/* Writes a new store from a legacy account: its identity key comes from the account's pickle. */
void FN(func_migrate)(RustBuffer data, RustBuffer path, RustBuffer pass, uint64_t listener, Status *st) {
    R r = arg(data), pr = arg(pass); char *user = r_str(&r), *dev = r_str(&r), *pickle = r_str(&r), *p = arg_str(path), *pw = r_opt(&pr);
    char check[700]; snprintf(check, sizeof check, "%s/machine", p); struct stat sb;
    Machine *m = stat(check, &sb) == 0 ? (fail(st, 1, "a store already exists at the path"), NULL) : open_machine(user, dev, p, pw, st);
    if (m) {
        hash_hex(m->ident, pickle, "curve25519"); hash_hex(m->ident + 16, pickle, "curve25519 2"); hash_hex(m->ed, m->ident, "ed25519");
        migrate_sessions(m, &r, listener, 1);
        int n = r_i32(&r); for (int i = 0; i < n && m->ntracked < 32; i++) { char *u = r_str(&r); snprintf(m->tracked[m->ntracked++], 160, "%s", u); free(u); }
        char *rec = r_opt(&r); snprintf(m->recovery, 160, "%s", rec ? rec : ""); free(rec);
        m->querying = 1; save(m); log_line("migrated the account of %s into %s", user, p); release(m);
    }
    vt_progress.free(listener); free(data.data); free(pass.data); free(user); free(dev); free(pickle); free(p); free(pw);
}
void FN(func_migrate_sessions)(RustBuffer data, RustBuffer path, RustBuffer pass, uint64_t listener, Status *st) {
    R r = arg(data), pr = arg(pass); char *user = r_str(&r), *dev = r_str(&r), *p = arg_str(path), *pw = r_opt(&pr);
    Machine *m = open_machine(user, dev, p, pw, st);
    if (m) { migrate_sessions(m, &r, listener, 1); save(m); release(m); }
    else { free(st->error_buf.data); fail(st, 1, "the store can't be opened"); }
    vt_progress.free(listener); free(data.data); free(pass.data); free(user); free(dev); free(p); free(pw);
}
void FN(func_migrate_room_settings)(RustBuffer map, RustBuffer path, RustBuffer pass, Status *st) {
    R r = arg(map), pr = arg(pass); char *p = arg_str(path), *pw = r_opt(&pr); Machine *m = open_machine(NULL, NULL, p, pw, st);
    if (m) {
        int n = r_i32(&r);
        for (int i = 0; i < n; i++) { char *room = r_str(&r); RoomSet *s = room_set(m, room, 1); int a = r_i32(&r), t = r_u8(&r); if (s) { s->alg = a; s->only_trusted = t; } free(room); }
        save(m); release(m);
    } else { free(st->error_buf.data); fail(st, 1, "the store can't be opened"); }
    free(map.data); free(pass.data); free(p); free(pw);
}
void FN(func_set_logger)(uint64_t l, Status *st) {
    (void)st; if (has_logger) vt_logger.free(logger); logger = l; has_logger = 1; log_line("logger set%s%s", "", "");
}
#define VERSION "0.30.0-stand-in"
#define VODOZEMAC_VERSION "0.9.0-stand-in"
RustBuffer FN(func_version)(Status *st) { (void)st; return rb_str(VERSION); }
RustBuffer FN(func_vodozemac_version)(Status *st) { (void)st; return rb_str(VODOZEMAC_VERSION); }
RustBuffer FN(func_version_info)(Status *st) {
    W w = {0}; char sha[20]; (void)st; hash_hex(sha, VERSION, VODOZEMAC_VERSION); w_str(&w, VERSION); w_str(&w, VODOZEMAC_VERSION); w_str(&w, sha); return rb(&w);
}

void FN(init_callback_vtable_progresslistener)(VTable *vt) { vt_progress = *vt; }
void FN(init_callback_vtable_logger)(VTable *vt) { vt_logger = *vt; }
void FN(init_callback_vtable_qrcodelistener)(VTable *vt) { vt_qr = *vt; }
void FN(init_callback_vtable_saslistener)(VTable *vt) { vt_sas = *vt; }
void FN(init_callback_vtable_verificationrequestlistener)(VTable *vt) { vt_req = *vt; }

/* The checksums the bindings expect of each entry point (BAD_CHECKSUM builds a mismatched library). */
CK(func_migrate, 42143) CK(func_migrate_room_settings, 61541) CK(func_migrate_sessions, 34886)
CK(func_version, 18282 + BAD) CK(func_version_info, 38713) CK(func_vodozemac_version, 31430)
CK(func_set_logger, 10007) CK(method_backupkeys_backup_version, 56634) CK(method_backupkeys_recovery_key, 28028)
CK(method_pkencryption_encrypt, 44140) CK(method_backuprecoverykey_decrypt_v1, 7567)
CK(method_backuprecoverykey_megolm_v1_public_key, 18467) CK(method_backuprecoverykey_to_base58, 6637)
CK(method_backuprecoverykey_to_base64, 9423) CK(method_dehydrateddevice_keys_for_upload, 14783)
CK(method_dehydrateddevices_create, 54716) CK(method_dehydrateddevices_delete_dehydrated_device_key, 65331)
CK(method_dehydrateddevices_get_dehydrated_device_key, 12446) CK(method_dehydrateddevices_rehydrate, 19371)
CK(method_dehydrateddevices_save_dehydrated_device_key, 4816) CK(method_rehydrateddevice_receive_events, 16102)
CK(method_olmmachine_backup_enabled, 27153) CK(method_olmmachine_backup_room_keys, 10223)
CK(method_olmmachine_bootstrap_cross_signing, 25779) CK(method_olmmachine_create_encrypted_to_device_request, 64428)
CK(method_olmmachine_cross_signing_status, 62001) CK(method_olmmachine_decrypt_room_event, 42723)
CK(method_olmmachine_dehydrated_devices, 28255) CK(method_olmmachine_device_id, 15884)
CK(method_olmmachine_disable_backup, 45495) CK(method_olmmachine_discard_room_key, 41668)
CK(method_olmmachine_enable_backup_v1, 7775) CK(method_olmmachine_encrypt, 42729)
CK(method_olmmachine_export_cross_signing_keys, 3283) CK(method_olmmachine_export_room_keys, 48778)
CK(method_olmmachine_export_secrets_bundle, 61345) CK(method_olmmachine_get_backup_keys, 30940)
CK(method_olmmachine_get_device, 23944) CK(method_olmmachine_get_identity, 24450)
CK(method_olmmachine_get_missing_sessions, 23643) CK(method_olmmachine_get_only_allow_trusted_devices, 52019)
CK(method_olmmachine_get_room_settings, 59994) CK(method_olmmachine_get_user_devices, 37077)
CK(method_olmmachine_get_verification, 6422) CK(method_olmmachine_get_verification_request, 21611)
CK(method_olmmachine_get_verification_requests, 31254) CK(method_olmmachine_identity_keys, 50369)
CK(method_olmmachine_import_cross_signing_keys, 11024) CK(method_olmmachine_import_decrypted_room_keys, 15411)
CK(method_olmmachine_import_room_keys, 31893) CK(method_olmmachine_import_room_keys_from_backup, 33961)
CK(method_olmmachine_is_identity_verified, 22557) CK(method_olmmachine_is_user_tracked, 59197)
CK(method_olmmachine_mark_request_as_sent, 60687) CK(method_olmmachine_outgoing_requests, 51325)
CK(method_olmmachine_query_missing_secrets_from_other_sessions, 14941)
CK(method_olmmachine_receive_sync_changes, 41050) CK(method_olmmachine_receive_unencrypted_verification_event, 55038)
CK(method_olmmachine_receive_verification_event, 63021) CK(method_olmmachine_request_room_key, 28844)
CK(method_olmmachine_request_self_verification, 365) CK(method_olmmachine_request_verification, 48347)
CK(method_olmmachine_request_verification_with_device, 17995) CK(method_olmmachine_room_key_counts, 29645)
CK(method_olmmachine_save_recovery_key, 8816) CK(method_olmmachine_set_local_trust, 20057)
CK(method_olmmachine_set_only_allow_trusted_devices, 49359) CK(method_olmmachine_set_room_algorithm, 52729)
CK(method_olmmachine_set_room_only_allow_trusted_devices, 64310) CK(method_olmmachine_share_room_key, 17577)
CK(method_olmmachine_sign, 57092) CK(method_olmmachine_start_sas_with_device, 40069)
CK(method_olmmachine_update_tracked_users, 11900) CK(method_olmmachine_user_id, 29027)
CK(method_olmmachine_verification_request_content, 43206) CK(method_olmmachine_verify_backup, 48404)
CK(method_olmmachine_verify_device, 29020) CK(method_olmmachine_verify_identity, 29700)
CK(method_qrcode_cancel, 11515) CK(method_qrcode_cancel_info, 60809) CK(method_qrcode_confirm, 33189)
CK(method_qrcode_flow_id, 24149) CK(method_qrcode_generate_qr_code, 48487) CK(method_qrcode_has_been_scanned, 5654)
CK(method_qrcode_is_cancelled, 38268) CK(method_qrcode_is_done, 33081) CK(method_qrcode_other_device_id, 37408)
CK(method_qrcode_other_user_id, 37743) CK(method_qrcode_reciprocated, 52211) CK(method_qrcode_room_id, 16574)
CK(method_qrcode_set_changes_listener, 52124) CK(method_qrcode_state, 25839) CK(method_qrcode_we_started, 14081)
CK(method_sas_accept, 27798) CK(method_sas_cancel, 23940) CK(method_sas_confirm, 51155) CK(method_sas_flow_id, 14280)
CK(method_sas_get_decimals, 18711) CK(method_sas_get_emoji_indices, 9468) CK(method_sas_is_done, 47755)
CK(method_sas_other_device_id, 64592) CK(method_sas_other_user_id, 33381) CK(method_sas_room_id, 19270)
CK(method_sas_set_changes_listener, 53319) CK(method_sas_state, 23775) CK(method_sas_we_started, 22917)
CK(method_verification_as_qr, 52516) CK(method_verification_as_sas, 19800)
CK(method_verificationrequest_accept, 61553) CK(method_verificationrequest_cancel, 53946)
CK(method_verificationrequest_cancel_info, 15480) CK(method_verificationrequest_flow_id, 26732)
CK(method_verificationrequest_is_cancelled, 3149) CK(method_verificationrequest_is_done, 9916)
CK(method_verificationrequest_is_passive, 61184) CK(method_verificationrequest_is_ready, 57031)
CK(method_verificationrequest_other_device_id, 52398) CK(method_verificationrequest_other_user_id, 20028)
CK(method_verificationrequest_our_supported_methods, 63423) CK(method_verificationrequest_room_id, 20031)
CK(method_verificationrequest_scan_qr_code, 50209) CK(method_verificationrequest_set_changes_listener, 56211)
CK(method_verificationrequest_start_qr_verification, 17859)
CK(method_verificationrequest_start_sas_verification, 24324) CK(method_verificationrequest_state, 47708)
CK(method_verificationrequest_their_supported_methods, 32758) CK(method_verificationrequest_we_started, 3786)
CK(constructor_pkencryption_from_base64, 53753) CK(constructor_backuprecoverykey_from_base58, 20584)
CK(constructor_backuprecoverykey_from_base64, 33799) CK(constructor_backuprecoverykey_from_passphrase, 910)
CK(constructor_backuprecoverykey_new, 8409) CK(constructor_backuprecoverykey_new_from_passphrase, 15089)
CK(constructor_olmmachine_new, 37664) CK(method_progresslistener_on_progress, 49805) CK(method_logger_log, 58421)
CK(method_qrcodelistener_on_change, 25151) CK(method_saslistener_on_change, 23759)
CK(method_verificationrequestlistener_on_change, 40709)
