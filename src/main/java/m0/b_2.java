/*
 * Declares that it implements l1_2 and adds no members or state of its own.
 */
package m0;

import camera.core.l1_2;

public class b_2 implements l1_2 {}
