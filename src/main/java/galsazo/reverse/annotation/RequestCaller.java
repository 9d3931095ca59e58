/*
 * Package-private empty interface that declares no members.
 */
package galsazo.reverse.annotation;

interface RequestCaller {

}
