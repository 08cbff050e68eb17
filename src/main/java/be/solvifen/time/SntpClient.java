package be.solvifen.time;

/**
 * The time app's SNTP client: the same code as the main app's trusted-time client.
 */
public class SntpClient extends be2.ntp_secuchk.SntpClient
{
}
