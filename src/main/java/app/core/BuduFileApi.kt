package app.core

/** The SDK's file service (renfiles); nothing in the build calls it yet. */
interface BuduFileApi
