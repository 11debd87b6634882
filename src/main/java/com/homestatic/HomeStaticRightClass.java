/*
 * Same three public fields as HomeStaticLeftClass, kept as a separate type.
 */
package com.homestatic;

public class HomeStaticRightClass extends HomeStaticLeftClass {
}
