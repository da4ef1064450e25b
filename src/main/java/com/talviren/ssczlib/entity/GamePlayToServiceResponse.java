/*
 * Declares no fields or methods, so its instances carry no data and act only as a type.
 */
package com.talviren.ssczlib.entity;

public class GamePlayToServiceResponse {
}
