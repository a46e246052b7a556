/*
 * Stand-in for the native AirPlay engine (libitoolsair). It is no AirPlay engine: it only opens
 * the AirPlay and AirTunes listening TCP ports on this machine, tells which ports they are, closes
 * them, and makes a random key, so that AirPlayService and its mDNS announcement run unchanged.
 */
#include "itoolsair.h"

#include <netinet/in.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

static int sockets[2] = {-1, -1};
static int ports[2];

/* Listens on a free TCP port; returns the socket or -1. */
static int listen_any(int *port)
{
    struct sockaddr_in addr;
    socklen_t len = sizeof(addr);
    int fd = socket(AF_INET, SOCK_STREAM, 0);
    if (fd < 0) {
        return -1;
    }
    memset(&addr, 0, sizeof(addr));
    addr.sin_family = AF_INET;
    addr.sin_addr.s_addr = htonl(INADDR_ANY);
    if (bind(fd, (struct sockaddr *) &addr, sizeof(addr)) < 0 || listen(fd, 8) < 0
            || getsockname(fd, (struct sockaddr *) &addr, &len) < 0) {
        close(fd);
        return -1;
    }
    *port = ntohs(addr.sin_port);
    return fd;
}

/* Returns 1 with both ports listening, 0 when either cannot be opened. */
int air_start(void)
{
    int i;
    air_stop();
    for (i = 0; i < 2; i++) {
        sockets[i] = listen_any(&ports[i]);
        if (sockets[i] < 0) {
            air_stop();
            return 0;
        }
    }
    return 1;
}

void air_stop(void)
{
    int i;
    for (i = 0; i < 2; i++) {
        if (sockets[i] >= 0) {
            close(sockets[i]);
        }
        sockets[i] = -1;
        ports[i] = 0;
    }
}

int air_airplay_port(void)
{
    return ports[0];
}

int air_airtunes_port(void)
{
    return ports[1];
}

/* Writes bytes random bytes as lower-case hex, NUL-terminated, into hex (2 * bytes + 1 long). */
void air_create_key(char *hex, int bytes)
{
    unsigned char raw[64];
    int i;
    FILE *random = fopen("/dev/urandom", "rb");
    if (random == NULL || fread(raw, 1, bytes, random) != (size_t) bytes) {
        for (i = 0; i < bytes; i++) {
            raw[i] = (unsigned char) (rand() & 0xff);
        }
    }
    if (random != NULL) {
        fclose(random);
    }
    for (i = 0; i < bytes; i++) {
        sprintf(hex + 2 * i, "%02x", raw[i]);
    }
    hex[2 * bytes] = '\0';
}
