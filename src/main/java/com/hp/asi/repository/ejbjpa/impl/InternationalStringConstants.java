/*
 * Holds a message key whose value equals its own field name.
 */
package com.hp.asi.repository.ejbjpa.impl;

public class InternationalStringConstants
{
   public static String RepositoryPersistenceHelprImpl_UnexpectedProblem="RepositoryPersistenceHelprImpl_UnexpectedProblem";
}
