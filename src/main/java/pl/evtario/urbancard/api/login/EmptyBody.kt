/*
 * Request body with no fields, used where an endpoint needs no parameters.
 */
package pl.evtario.urbancard.api.login

class EmptyBody
