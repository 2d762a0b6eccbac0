/*
 * Empty marker interface; it declares no members for implementers to provide.
 */
package com.torvolia.debug.contract.base

interface IBasePresenter
