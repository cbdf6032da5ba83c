package com.mojang.authlib;

import java.util.UUID;

/** Stand-in for the game server: a player's account, its id and name. */
public record GameProfile(UUID id, String name) {
}
