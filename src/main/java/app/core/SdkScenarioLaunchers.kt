package app.core

// Scenarios ScenarioRouter takes but Destination2 doesn't name yet, so nothing launches them.

class TestScenarioLauncher

class SupportChatScenarioLauncher

class DoctorChatScenarioLauncher
