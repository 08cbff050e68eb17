/*
 * Declares no members, so every field and method comes from jbaseTerminal.
 */
package selleNo.environment;

import zallavan.aruq2017.base3.smallpac.jbaseTerminal;

public class JTerminalEnviron extends jbaseTerminal
{
}
