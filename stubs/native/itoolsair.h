/* Stand-in for the native AirPlay engine (libitoolsair): the calls libitoolsairjni makes of it. */
#ifndef ITOOLSAIR_H
#define ITOOLSAIR_H

int air_start(void);
void air_stop(void);
int air_airplay_port(void);
int air_airtunes_port(void);
void air_create_key(char *hex, int bytes);

#endif
