/* Stand-in for libBraneNor_STBProxy.so: each module serves the files of its started codes from the download folder on 127.0.0.1:<port>; licence calls refuse. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>

#define MODULES 8
#define CODES 16
#define NAME 256
#define REFUSED "44" /* the refusal code every licence screen treats as final */

struct module {
    int port;               /* 0: module not created */
    int fd;
    pthread_t thread;
    char path[NAME];        /* download folder */
    char codes[CODES][NAME];
};

static struct module modules[MODULES];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static jstring str(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s); }

static jstring num(JNIEnv *env, int n) {
    char buf[16];
    snprintf(buf, sizeof buf, "%d", n);
    return str(env, buf);
}

static struct module *module_of(int id) {
    return id >= 0 && id < MODULES && modules[id].port ? &modules[id] : NULL;
}

static int find_code(struct module *m, const char *code) {
    for (int i = 0; i < CODES; i++)
        if (m->codes[i][0] && strcmp(m->codes[i], code) == 0) return i;
    return -1;
}

/* One request per connection: GET /<code> answers the downloaded file of a started code, else 404. */
static void answer(struct module *m, int c) {
    char req[1024], code[NAME] = "", file[2 * NAME] = "";
    ssize_t n = recv(c, req, sizeof req - 1, 0);
    if (n <= 0) return;
    req[n] = 0;
    if (sscanf(req, "GET /%255[^ ?\r\n]", code) != 1) code[0] = 0;
    pthread_mutex_lock(&lock);
    if (code[0] && find_code(m, code) >= 0) snprintf(file, sizeof file, "%s/%s", m->path, code);
    pthread_mutex_unlock(&lock);
    FILE *f = file[0] ? fopen(file, "rb") : NULL;
    if (!f) {
        const char *nf = "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";
        send(c, nf, strlen(nf), MSG_NOSIGNAL);
        return;
    }
    fseek(f, 0, SEEK_END);
    long size = ftell(f);
    fseek(f, 0, SEEK_SET);
    char head[128];
    int h = snprintf(head, sizeof head, "HTTP/1.1 200 OK\r\nContent-Length: %ld\r\nConnection: close\r\n\r\n", size);
    send(c, head, h, MSG_NOSIGNAL);
    char buf[4096];
    size_t r;
    while ((r = fread(buf, 1, sizeof buf, f)) > 0 && send(c, buf, r, MSG_NOSIGNAL) > 0) {
    }
    fclose(f);
}

static void *serve(void *arg) {
    struct module *m = arg;
    int c;
    while ((c = accept(m->fd, NULL, NULL)) >= 0) {
        answer(m, c);
        close(c);
    }
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_branenor_ukingmodule_ukingjnic_native_1activateauth(JNIEnv *env, jobject thiz,
        jstring user, jstring password, jstring key, jstring area, jstring version, jstring appId, jstring idCode,
        jint useKimi, jint err) {
    return str(env, REFUSED);
}

JNIEXPORT jstring JNICALL Java_com_branenor_ukingmodule_ukingjnic_native_1registerauth(JNIEnv *env, jobject thiz,
        jstring user, jstring password, jstring device, jstring keyPath, jstring deviceType, jint certificate, jint err) {
    return str(env, REFUSED);
}

JNIEXPORT jstring JNICALL Java_com_branenor_ukingmodule_ukingjnic_native_1codeauthentication(JNIEnv *env, jobject thiz,
        jint id, jstring code) {
    return str(env, REFUSED);
}

/* Creates module id serving on port (typeData); "0" when it serves, negative when it cannot. */
JNIEXPORT jstring JNICALL Java_com_branenor_ukingmodule_ukingjnic_native_1newmodule(JNIEnv *env, jobject thiz,
        jobject weak, jint id, jint port, jint flags) {
    if (id < 0 || id >= MODULES || port <= 0) return num(env, -2);
    pthread_mutex_lock(&lock);
    struct module *m = &modules[id];
    int result = 0;
    if (!m->port) {
        int fd = socket(AF_INET, SOCK_STREAM, 0), on = 1;
        struct sockaddr_in addr = {0};
        addr.sin_family = AF_INET;
        addr.sin_port = htons(port);
        addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
        setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &on, sizeof on);
        if (fd < 0 || bind(fd, (struct sockaddr *) &addr, sizeof addr) < 0 || listen(fd, 16) < 0) {
            if (fd >= 0) close(fd);
            result = -1;
        } else {
            memset(m, 0, sizeof *m);
            m->port = port;
            m->fd = fd;
            pthread_create(&m->thread, NULL, serve, m);
        }
    } else if (m->port != port) {
        result = -1;
    }
    pthread_mutex_unlock(&lock);
    return num(env, result);
}

/* Starts serving code from downPath; "-1" while the module is not created. */
JNIEXPORT jstring JNICALL Java_com_branenor_ukingmodule_ukingjnic_native_1startdownload(JNIEnv *env, jobject thiz,
        jint id, jstring source, jstring downPath) {
    const char *code = (*env)->GetStringUTFChars(env, source, NULL);
    const char *path = (*env)->GetStringUTFChars(env, downPath, NULL);
    int result = -1;
    pthread_mutex_lock(&lock);
    struct module *m = module_of(id);
    if (m && strlen(code) < NAME && strlen(path) < NAME) {
        strcpy(m->path, path);
        if (find_code(m, code) >= 0) result = 1;
        for (int i = 0; i < CODES && result < 0; i++)
            if (!m->codes[i][0]) {
                strcpy(m->codes[i], code);
                result = 1;
            }
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, source, code);
    (*env)->ReleaseStringUTFChars(env, downPath, path);
    return num(env, result);
}

JNIEXPORT jstring JNICALL Java_com_branenor_ukingmodule_ukingjnic_native_1closecontent(JNIEnv *env, jobject thiz,
        jint id, jstring source) {
    const char *code = (*env)->GetStringUTFChars(env, source, NULL);
    int result = -1;
    pthread_mutex_lock(&lock);
    struct module *m = module_of(id);
    int i = m ? find_code(m, code) : -1;
    if (i >= 0) {
        m->codes[i][0] = 0;
        result = 0;
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, source, code);
    return num(env, result);
}

/* The local address a code of module id plays from. */
JNIEXPORT jstring JNICALL Java_com_branenor_ukingmodule_ukingjnic_native_1getplayurl(JNIEnv *env, jobject thiz,
        jint id, jstring source, jstring type) {
    const char *code = (*env)->GetStringUTFChars(env, source, NULL);
    char url[NAME + 32] = "";
    pthread_mutex_lock(&lock);
    struct module *m = module_of(id);
    if (m && strlen(code) < NAME) snprintf(url, sizeof url, "http://127.0.0.1:%d/%s", m->port, code);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, source, code);
    return str(env, url);
}

JNIEXPORT jstring JNICALL Java_com_branenor_ukingmodule_ukingjnic_native_1releasemodule(JNIEnv *env, jobject thiz, jint id) {
    pthread_mutex_lock(&lock);
    struct module *m = module_of(id);
    int fd = m ? m->fd : -1;
    pthread_t thread = m ? m->thread : 0;
    if (m) m->port = 0;
    pthread_mutex_unlock(&lock);
    if (fd < 0) return num(env, -1);
    shutdown(fd, SHUT_RDWR);
    close(fd);
    pthread_join(thread, NULL);
    return num(env, 0);
}
