package com.drataza.lvmediaplayer;

/**
 * Marks that the player has probed the platform; it holds nothing more.
 */
class PlatformProbe
{
}
