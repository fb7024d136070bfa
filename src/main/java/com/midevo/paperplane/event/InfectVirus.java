/*
 * Fieldless marker class; an instance carries no data, so only its type tells it apart.
 */
package com.midevo.paperplane.event;

public class InfectVirus {
}
