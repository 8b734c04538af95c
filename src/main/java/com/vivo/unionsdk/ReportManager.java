package com.vivo.unionsdk;

public class ReportManager {
}
