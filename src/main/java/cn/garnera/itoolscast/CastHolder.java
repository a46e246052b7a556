/*
 * Declares an empty final class with no fields or methods.
 */
package cn.garnera.itoolscast;

public final class CastHolder
{
}
