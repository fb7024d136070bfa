package com.midevo.paperplane.event;

/**
 * Declares no fields or methods, so an instance carries only its type.
 */
public class VirusDelete {
}
