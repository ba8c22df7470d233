/*
 * Holds the account scope for a credential that is tied to an account.
 */
package app.privavia

data class Account(val scope: AccountScope) : Credential
