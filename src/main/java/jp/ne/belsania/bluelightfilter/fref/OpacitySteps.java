/*
 * Holds six fixed step values in ascending order, from 1 to 30.
 */
package jp.ne.belsania.bluelightfilter.fref;

public class OpacitySteps {

public static final int STEPS[] = { 1, 2, 5, 10, 20, 30};
}
